package com.garrora.cphone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.R;
import com.garrora.cphone.dao.Remote;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.parse.json.PlayBackInfoParse;
import com.garrora.cphone.parse.json.PlayUrlParse;
import com.garrora.cphone.parse.json.RtmpPlayUrlParse;
import com.garrora.cphone.player.BackPlayer;
import com.garrora.cphone.player.CMPlayer;
import com.garrora.cphone.player.CPlayer;
import com.garrora.cphone.service.SharedPreferencesService;
import com.garrora.cphone.type.Chapters;
import com.garrora.cphone.type.PlayBackInfo;
import com.garrora.cphone.type.PlayInfo;
import com.garrora.cphone.type.RtmpPlayUrlInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
	/** Set once the non-Wi-Fi tip has been shown in this run, for the "only once" choice. */
	private static boolean sNetTipShown;

	/**
	 * Plays an item. contentTypeId "2", "3" or "4": episode order of totalorder of contentId in
	 * CPlayer; "1": the live channel whose stream liveUrl resolves, in CMPlayer; playBack: the past
	 * programme at the play-back address liveUrl, in BackPlayer. position is the resume point in
	 * ms; unused1/unused2 are always null. With checkNet, a network other than Wi-Fi first gets the
	 * tip chosen on the More page. The address is fetched off the UI thread; a failure is a toast.
	 */
	public static void PlayVideo(final Activity activity, final String title, String unused1, String unused2,
			final String contentId, final String contentTypeId, final String picUrl, final int order,
			final int totalorder, final String liveUrl, final int position, boolean checkNet,
			final boolean playBack) {
		final Runnable play = new Runnable() {
			public void run() {
				startPlay(activity, title, contentId, contentTypeId, picUrl, order, totalorder, liveUrl, position,
						playBack);
			}
		};
		SharedPreferencesService sp = new SharedPreferencesService(activity);
		if (!checkNet || CBoxUtils.getAvailableNetWorkInfo(activity) == null || new NetWorkUtil(activity).isWifiNet()
				|| !(sp.isEverytime_Tip() || sp.isOnlyonce_Tip() && !sNetTipShown)) {
			play.run();
			return;
		}
		sNetTipShown = true;
		new AlertDialog.Builder(dialogHost(activity)).setTitle(R.string.more_settings_nettip_title)
				.setMessage(R.string.msg_network_title)
				.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						play.run();
					}
				}).setNegativeButton(R.string.dialog_button_cancel, null).show();
	}

	private static void startPlay(final Activity activity, final String title, final String contentId,
			final String contentTypeId, final String picUrl, final int order, final int totalorder,
			final String liveUrl, final int position, final boolean playBack) {
		final ProgressDialog dialog = ProgressDialog.show(dialogHost(activity), null,
				activity.getString(R.string.loading_video_data), true, false);
		new AsyncTask<Void, Void, Intent>() {
			@Override
			protected Intent doInBackground(Void... params) {
				try {
					Intent intent;
					if (playBack) {
						PlayBackInfo back = new PlayBackInfoParse().parse(fetch(liveUrl));
						PlayInfo info = playInfo(Arrays.asList(back.getUrl()), back.getDuration() == null ? null
								: Arrays.asList(Integer.valueOf(back.getDuration())), title, contentId, contentTypeId,
								picUrl, 1, 1, position);
						intent = new Intent(activity, BackPlayer.class).putExtra(CPlayer.PLAY_INFO, info);
					} else if ("1".equals(contentTypeId)) {
						RtmpPlayUrlInfo live = new RtmpPlayUrlParse().parse(fetch(liveUrl));
						intent = new Intent(activity, CMPlayer.class).putExtra(CMPlayer.PLAY_URL, live.getDefaultPlayUrls().get(0))
								.putExtra(CMPlayer.PLAY_TITLE, title);
					} else {
						intent = new Intent(activity, CPlayer.class).putExtra(CPlayer.PLAY_INFO,
								getPlayInfo(activity, title, contentId, contentTypeId, picUrl, order, totalorder, position));
					}
					return intent;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Intent intent) {
				dialog.dismiss();
				if (intent == null) {
					CBoxUtils.showToast(activity, R.string.msg_video_error);
					return;
				}
				CBoxApp.mCurrentPosition = 0;
				CBoxApp.mDuration = -1;
				activity.startActivity(intent);
			}
		}.execute();
	}

	/** Dialogs of a page hosted in a tab go on its host's window. */
	private static Activity dialogHost(Activity activity) {
		return activity.getParent() != null ? activity.getParent() : activity;
	}

	/** The result part of the server's answer at url. */
	private static JSONObject fetch(String url) throws Exception {
		return Remote.get(url, new Remote.Reader<JSONObject>() {
			@Override
			public JSONObject read(JSONObject r) throws JSONException, EmptyResultDataAccessException {
				return r;
			}
		});
	}

	/**
	 * Fetches the segments of episode order (URL_PLAY) into a PlayInfo: their urls and durations in
	 * seconds, with the other arguments as given.
	 */
	public static PlayInfo getPlayInfo(Activity activity, final String title, final String contentId,
			final String contentTypeId, final String picUrl, final int order, final int totalorder, final int position)
			throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.get(CBoxSetting.URL_PLAY, new Remote.Reader<PlayInfo>() {
			@Override
			public PlayInfo read(JSONObject result) throws JSONException, EmptyResultDataAccessException {
				List<String> urls = new ArrayList<String>();
				List<Integer> durations = new ArrayList<Integer>();
				for (Chapters chapter : new PlayUrlParse().parse(result).getVideo().getChapters()) {
					urls.add(chapter.getUrl());
					durations.add(Integer.valueOf(chapter.getDuration()));
				}
				return playInfo(Remote.nonEmpty(urls), durations, title, contentId, contentTypeId, picUrl, order, totalorder,
						position);
			}
		}, "id", contentId, "type", contentTypeId, "order", String.valueOf(order));
	}

	private static PlayInfo playInfo(List<String> urls, List<Integer> durations, String title, String contentId,
			String contentTypeId, String picUrl, int order, int totalorder, int position) {
		PlayInfo info = new PlayInfo();
		info.setUrls(urls);
		info.setDurations(durations);
		info.setTitle(title);
		info.setOrder(order);
		info.setTotalorder(totalorder);
		info.setPosition(position);
		info.setPic_url(picUrl);
		info.setContentId(contentId);
		info.setContentTypeId(contentTypeId);
		return info;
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
