package com.garrora.cphone.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CBoxUtils {
	/** The active network when it is connected, else null. */
	public static NetworkInfo getAvailableNetWorkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	public static void showToast(Context context, int resId) { }
	public static void showToast(Context context, String msg) { }
	public static void notifyByToast(Context context, int resId) { }
	public static Dialog showMessageDialog(Activity activity, int msgRes, boolean finish) { return null; }
	public static Dialog showMessageDialog(Activity activity, int which, int msgRes, boolean finish) { return null; }
	public static void showNoNetDialog(Activity activity) { }
	public static void showPlayErrorDialog_error(Context context, int what) { }
}
