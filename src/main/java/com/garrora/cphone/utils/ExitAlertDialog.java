package com.garrora.cphone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;

import com.garrora.cphone.R;

/**
 * Asks whether to leave; leaving finishes the top activity (the tabs with all their pages), stops
 * the image loader and ends the process.
 */
public class ExitAlertDialog extends AlertDialog {
	public ExitAlertDialog(final Context context) {
		super(context);
		setTitle(R.string.exit_title);
		setMessage(context.getText(R.string.exit_message));
		setButton(BUTTON_POSITIVE, context.getText(R.string.dialog_exit), new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Activity activity = (Activity) context;
				while (activity.getParent() != null) {
					activity = activity.getParent();
				}
				activity.finish();
				TPManager.getInstance().shutdownPool();
				// the loader is not rebuilt in this process: the next start must get a new one
				Process.killProcess(Process.myPid());
			}
		});
		setButton(BUTTON_NEGATIVE, context.getText(R.string.dialog_cancel), (OnClickListener) null);
	}
}
