package com.garrora.cphone.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.PlayInfo;

import java.io.IOException;

public class AppUtils {
	public static void PlayVideo(Activity activity, String title, String a, String b, String contentId,
			String contentTypeId, String picUrl, int order, int totalorder, String liveUrl, int position,
			boolean c, boolean d) {
	}

	public static PlayInfo getPlayInfo(Activity activity, String title, String contentId, String contentTypeId,
			String picUrl, int order, int totalorder, int position)
			throws EmptyResultDataAccessException, UnknownException, IOException {
		throw new UnknownException();
	}

	public static int dipToPx(Context context, int dip) { return dip; }
	public static int dipToPx(int dip) { return dip; }
	public static Bitmap getResizeBitmap(Bitmap bitmap, int w, int h) { return bitmap; }
	public static boolean isNetOk(Context context) { return true; }
	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) { }
}
