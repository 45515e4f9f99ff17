package com.garrora.cphone.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.NetworkInfo;

public class CBoxUtils {
	public static NetworkInfo getAvailableNetWorkInfo(Context context) { return null; }
	public static void showToast(Context context, int resId) { }
	public static void showToast(Context context, String msg) { }
	public static void notifyByToast(Context context, int resId) { }
	public static Dialog showMessageDialog(Activity activity, int msgRes, boolean finish) { return null; }
	public static Dialog showMessageDialog(Activity activity, int which, int msgRes, boolean finish) { return null; }
	public static void showNoNetDialog(Activity activity) { }
	public static void showPlayErrorDialog_error(Context context, int what) { }
}
