/*
 * Builds a dialog that tells the user the network is unavailable, with an OK button that dismisses
 * it and a second button that opens the system wireless settings screen. All setup happens in the
 * constructor, and a key listener keeps the search and back keys from closing it.
 */
package com.garrora.cphone.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.garrora.cphone.R;

public class NetAlertDialog extends AlertDialog {
    public NetAlertDialog(final Context context) {
        super(context);
        OnClickListener okListener = new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        };
        OnClickListener settingsListener = new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                // Launches through the constructor's captured context, which is why that parameter
                // is declared final.
                context.startActivity(intent);
            }
        };

        // Swallow the search and back keys
        OnKeyListener keyListener = new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                KeyEvent event) {
                // Returning true consumes them so they cannot cancel the dialog.
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                // Every other key falls through to the dialog's normal handling.
                return false;
            }
        };
        setTitle(R.string.dialog_point);
        setMessage(context.getText(R.string.dialog_network_unavailable));
        // setButton and setButton2 fill the positive and negative slots, so OK and settings appear
        // as the dialog's two buttons.
        setButton(context.getText(R.string.dialog_sure), okListener);
        setButton2(context.getText(R.string.dialog_network_setting), settingsListener);
        setOnKeyListener(keyListener);
    }
}
