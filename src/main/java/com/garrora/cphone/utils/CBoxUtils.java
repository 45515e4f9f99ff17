/*
 * Small UI and network helpers shared by activities: a connectivity check, short and long toasts,
 * and alert dialogs whose OK button can close the calling screen. showMessageDialog returns its
 * dialog unshown, while the no-network and play-error dialogs show themselves at once.
 */
package com.garrora.cphone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.garrora.cphone.R;
import com.garrora.cphone.widget.NetAlertDialog;

public class CBoxUtils {
	/** The active network when it is connected, else null. */
	public static NetworkInfo getAvailableNetWorkInfo(Context context) {
		// A missing ConnectivityManager, no active network, and a network that exists but is not
		// connected all give null, so callers need only a null check.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void notifyByToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/** finish: OK also finishes the activity. */
	public static Dialog showMessageDialog(Activity activity, int msgRes, boolean finish) {
		return showMessageDialog(activity, DialogInterface.BUTTON_POSITIVE, msgRes, finish);
	}

	public static Dialog showMessageDialog(final Activity activity, int which, int msgRes, final boolean finish) {
		// A dialog that finishes the activity is not cancelable, so back or an outside touch
		// cannot dismiss it without going through OK and finish(). The dialog is returned unshown,
		// and the caller must call show().
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.dialog_point)
				.setMessage(msgRes).setCancelable(!finish).create();
		// which picks the button slot that carries the OK text: positive, negative or neutral.
		dialog.setButton(which, activity.getText(R.string.dialog_button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int w) {
				d.dismiss();
				if (finish) {
					activity.finish();
				}
			}
		});
		return dialog;
	}

	public static void showNoNetDialog(Activity activity) {
		new NetAlertDialog(activity).show();
	}

	/** The player's second error: says why, and OK closes the player. */
	public static void showPlayErrorDialog(final Context context, int what) {
		// Only two codes get their own text, not-valid-for-progressive-playback and
		// MEDIA_ERROR_IO; every other value of what falls to the unknown-error message.
		int msg = what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
				? R.string.VideoView_error_text_invalid_progressive_playback
				: what == MediaPlayer.MEDIA_ERROR_IO ? R.string.VideoView_error_text_urlerror
						: R.string.VideoView_error_text_unknown;
		new AlertDialog.Builder(context).setTitle(R.string.VideoView_error_title).setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int w) {
						// With a context that is not an Activity, the button only closes the
						// dialog.
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				}).show();
	}
}
