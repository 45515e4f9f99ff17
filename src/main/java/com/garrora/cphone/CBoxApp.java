package com.garrora.cphone;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.garrora.cphone.activity.WelcomeActivity;
import com.garrora.cphone.type.ChannelInfo;
import com.garrora.cphone.type.FocusImageInfo;
import com.garrora.cphone.utils.TPManager;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Application state shared by the screens, the image loader and the players.
 */
public class CBoxApp extends Application {
	/** Image cache root with a trailing "/"; null when there is no external storage. */
	public static String DEFAULT_SDCARD_PATH;
	/** Focus images of the home gallery, loaded at start-up. */
	public static List<FocusImageInfo> mFocusImageList;
	public static TPManager mTpManager;
	/** Seconds played from the start of the first segment. */
	public static int mCurrentPosition;
	/** Total seconds of what plays; negative while unknown. */
	public static int mDuration = -1;

	private static List<ChannelInfo> mChannelInfoList;
	/** The server's clock, from the last response. */
	private static Date mNow;

	@Override
	public void onCreate() {
		super.onCreate();
		File dir = getExternalFilesDir(null);
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && dir != null) {
			DEFAULT_SDCARD_PATH = dir.getAbsolutePath() + "/";
		}
		try {
			// The version that VersionInfoDAO reports to the server.
			WelcomeActivity.VER = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// TPManager binds its handler to the thread that first touches it: this is the main thread.
		mTpManager = TPManager.getInstance();
	}

	public static List<ChannelInfo> getChannelInfoList() {
		return mChannelInfoList;
	}

	public static void setChannelInfoList(List<ChannelInfo> list) {
		mChannelInfoList = list;
	}

	/** The server's time, or the phone's until a response has given it. */
	public static Date getNow() {
		return mNow == null ? new Date() : mNow;
	}

	public static void setNow(Date now) {
		if (now != null) {
			mNow = now;
		}
	}
}
