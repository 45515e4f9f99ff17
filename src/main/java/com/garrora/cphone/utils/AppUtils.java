package com.garrora.cphone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Uses the system's display density, for callers without a Context. */
	public static int dipToPx(int dip) {
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Scales to w x h; a null bitmap, or a size of 0, gives the bitmap back unchanged.
	 */
	public static Bitmap getResizeBitmap(Bitmap bitmap, int w, int h) {
		if (bitmap == null || w <= 0 || h <= 0) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	public static boolean isNetOk(Context context) {
		return CBoxUtils.getAvailableNetWorkInfo(context) != null;
	}

	/** 关闭Activity的动画效果 when given (0, 0). */
	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
