/*
 * Drives a BackFFMpegMovieViewAndroid through a PlayInfo whose URL list may split one item into
 * several segments, and moves on to the next item when the last segment ends. initPlay picks the
 * segment and offset, play wires the player listeners and loads actualUri, and the completion
 * listener either advances the static segment index order and calls initPlay again or calls
 * playNext. playNext runs a RequestNextTask whose PLAY_NEXT message comes back to handler. A null
 * PlayInfo in that message, or no further item, finishes the hosting context, which must be an
 * Activity because finish and RequestNextTask cast it.
 */
package com.garrora.cphone.player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.R;
import com.garrora.cphone.type.PlayInfo;
import com.media.ffmpeg.BackFFMpegMovieViewAndroid;

import java.util.List;

public class BackPrimaryPlayController implements BackPlayer.PlayController {
	private BackFFMpegMovieViewAndroid videoView;
	private View mProgressView = null;
	private TextView mLoading_text = null;
	private Context context;
	private int mDuration = 0;
	private static final int BUFFER_PERCENT = 2;
	private static final int PROGRESS_CHANGED = 0;
	/** 滑动完毕后移动到指定位置 */
	protected static final int PLAY_SEEKTO_ID = 2;
	private PlayInfo mPlayinfo;

	private BackMediaController mMediaController;

	private RequestNextTask requestNextTask;

	boolean playback = false;

	private String actualUri;

	/**
	 * Index into the current PlayInfo's URL list; being static it is shared by every instance, so
	 * onDestroy and playNext reset it to the first segment.
	 */
	public static int order = 0;

	public BackPrimaryPlayController(View rootView, Context context) {
		this.context = context;
		videoView = ((BackFFMpegMovieViewAndroid) rootView.findViewById(R.id.video_view));
		mProgressView = rootView.findViewById(R.id.progress_indicator);
		mLoading_text = ((TextView) rootView.findViewById(R.id.loading_video));
	}

	/**
	 * 还原播放序号并取消请求下一集的任务
	 */
	@Override
	public void onDestroy() {
		order = 0;// 还原为原始状态
		if (requestNextTask != null)
			requestNextTask.cancel(true);
	}

	protected void onStart() {
		if (videoView != null) {
			videoView.start();
			// A position saved by onStop is applied once and then cleared, so a later onStart does
			// not seek again.
			if (playHistory > 0) {
				videoView.seekTo(playHistory);
				playHistory = 0;
			}
		}
	}

	protected void onStop() {
		// Saves the player position so the next onStart can seek back to it.
		playHistory = videoView.getCurrentPosition();
		/**
		 * 退出播放时候暂停 停止播放器
		 */
		if (videoView.isPlaying())
			videoView.pause();
	}

	@Override
	public void onPause() {
		videoView.pause();
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RequestNextTask.PLAY_NEXT:
				PlayInfo playInfo = (PlayInfo) msg.obj;
				if (playInfo == null) {
					finish();
				} else {
					initPlay(playInfo);
				}

				break;
			case PLAY_SEEKTO_ID:
				// With segment durations the target may lie in another segment, so the URL from
				// the message replaces actualUri and seekto reloads the player, leaving the
				// position for onPrepared; without durations the loaded stream is sought directly.
				if (mPlayinfo.getDurations() != null) {
					actualUri = msg.getData().getString("URL");
					int position = msg.getData().getInt("mcurrentPosition");
					seekto(position);
				} else {
					videoView.seekTo(msg.getData().getInt("mcurrentPosition"));
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 显示缓冲进度百分比，缓冲完成后隐藏加载提示
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BUFFER_PERCENT:
				int bufferPercent = msg.arg1;
				mLoading_text.setText(context.getString(R.string.loading_video_data) + bufferPercent + "%");
				if (bufferPercent >= 100)
					mProgressView.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 无线循环检测是否正在播放 如果正在播放，就显示界面
	 * 
	 */
	Handler mHandler = new Handler();

	Runnable mPlayingChecker = new Runnable() {
		@Override
		public void run() {
			if (videoView.isPlaying()) {
				videoView.setVisibility(View.VISIBLE);
				mProgressView.setVisibility(View.GONE);
			}
			// Reposts itself, so once posted it keeps polling the player every 250 ms.
			mHandler.postDelayed(mPlayingChecker, 250);
		}
	};
	private int playHistory = 0;
	private int playHistoryPosInSingleUrl = 0;

	private int seekToPos = 0;

	/**
	 * 播放下一个
	 */
	private void playNext() {
		// Only items up to getTotalorder are requested; order goes back to 0 because the next item
		// starts from its first segment.
		if (mPlayinfo.getOrder() < mPlayinfo.getTotalorder()) {
			order = 0;
			mPlayinfo.setOrder(mPlayinfo.getOrder() + 1);
			requestNextTask = new RequestNextTask((Activity) context, handler, mPlayinfo, mProgressView,
					mLoading_text);
			requestNextTask.execute();
		} else {
			finish();
		}

	}

	@Override
	public void initPlay(PlayInfo playinfo) {
		if (mMediaController == null) {
			mMediaController = new BackMediaController(context, mPlayinfo, handler);
		}
		// Time refresh stops while a new source loads; onPrepared starts it again.
		mMediaController.stopRefreshTime();
		this.mPlayinfo = playinfo;
		List<String> urls = mPlayinfo.getUrls();
		// The saved position is divided by 1000 before getCurPlay maps it onto a segment index and
		// an offset within that segment, and the offset is multiplied by 1000 again for the seek.
		if (isPlayHistoryInMoreUrl(playinfo)) {
			int playHistory[] = mMediaController.getCurPlay(playinfo.getPosition() / 1000, playinfo.getDurations());
			order = playHistory[0];
			playinfo.setPosition(playHistory[1]);
		}
		actualUri = urls.get(order);

		// The check runs again on the updated position, so a mapped offset of 0 takes the else
		// branch and that segment plays from its start.
		if (isPlayHistoryInMoreUrl(playinfo)) {
			mMediaController.setNo(order);
			seekto(playinfo.getPosition() * 1000);
			mMediaController.setProgress(playinfo.getPosition());
			// The saved position is used once; the next segment starts from its beginning.
			playinfo.setPosition(0);
		} else {
			// For a single URL the saved position is passed unchanged to seekTo in onPrepared.
			playHistoryPosInSingleUrl = playinfo.getPosition();
			play();
		}
	}

	protected boolean isPlayHistoryInMoreUrl(PlayInfo playinfo) {
		return playinfo.getPosition() > 0 && playinfo.getDurations() != null && playinfo.getDurations().size() > 1;
	}

	/**
	 * 播放当前地址 actualUri
	 */
	private void play() {
		mLoading_text.setText(R.string.loading_video_data);

		videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				Message m = myHandler.obtainMessage(BUFFER_PERCENT);
				m.arg1 = percent;
				// Pending updates are dropped and the newest is sent 60 ms later, so a burst of
				// buffering callbacks shows only the latest percentage.
				myHandler.removeMessages(BUFFER_PERCENT);

				myHandler.sendMessageDelayed(m, 60);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (order + 1 < mPlayinfo.getUrls().size()) {
					order++;

					// Adds the duration stored at the new index to the app-wide position; initPlay
					// is posted rather than called so the reload happens after this callback
					// returns.
					CBoxApp.mCurrentPosition += mPlayinfo.getDurations().get(order);

					handler.post(new Runnable() {
						@Override
						public void run() {
							initPlay(mPlayinfo);
						}
					});
				} else {
					playNext();
				}
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				if (mPlayinfo.getDurations() == null) {
					videoView.setDuration(mp.getDuration() / 1000);
				}
				// The stored target is applied only when it lies within CBoxApp.mDuration
				// converted to milliseconds; otherwise seekToPos keeps its value.
				if (seekToPos > 0 && seekToPos <= CBoxApp.mDuration * 1000) {
					videoView.seekTo(seekToPos);
					seekToPos = 0;
				}
				if (playHistoryPosInSingleUrl > 0) {
					videoView.seekTo(playHistoryPosInSingleUrl);
					playHistoryPosInSingleUrl = 0;
				}
				mProgressView.setVisibility(View.GONE);
				mMediaController.startRefreshTime();

			}
		});

		videoView.setVideoPath(actualUri);
		// Segmented items show the sum of all segment durations, set 100 ms after the path is
		// loaded; a single URL gets its duration in onPrepared instead.
		if (mPlayinfo.getDurations() != null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					videoView.setDuration(getDuration());

				}
			}, 100);
		}
		mMediaController.setPlayInfo(mPlayinfo, order);

		videoView.setMediaController(mMediaController);
		videoView.requestFocus();
		videoView.start();

	}

	private void seekto(int pos) {
		// Only stored here: onPrepared seeks once the reloaded source is ready.
		seekToPos = pos;
		play();
	}

	/**
	 * 计算总时长
	 */
	private int getDuration() {
		int total = 0;
		for (int i = 0; i < mPlayinfo.getDurations().size(); i++) {
			total += mPlayinfo.getDurations().get(i);
		}
		return total;
	}

	public void finish() {
		Activity activity = (Activity) context;
		activity.finish();
	}

}
