/*
 * Full-screen Activity that plays the single URL passed in the PLAY_URL extra on an
 * FFMpegMovieViewAndroid, showing a loading view with the buffering percentage until playback is
 * seen running. A ScreenReceiver registered for screen-off and user-present broadcasts supplies
 * ScreenReceiver.wasScreenOn, which onPause and onResume read to decide whether to stop playback
 * or to load and start the URL again. onPrepared starts the video and begins the polling check
 * that reveals the video view. Destroying the activity unregisters the receiver and kills the
 * whole process.
 */
package com.garrora.cphone.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.service.ScreenReceiver;
import com.media.ffmpeg.FFMpegMovieViewAndroid;

public class CMPlayer extends Activity {
	private FFMpegMovieViewAndroid mVideoView;
	String urlString;
	private View mProgressView = null;
	private TextView mLoading_text = null;
	private BroadcastReceiver mReceiver;
	/** 处理缓冲加载提示 */
	private static final int BUFFER_PERCENT = 2;
	private static final int PROGRESS_CHANGED = 0;

	public static final String PLAY_URL = "play_url";
	public static final String PLAY_TITLE = "play_title";
	private String mPlayTitle;
	private String mPlayUrl;

	@Override
	public void onCreate(Bundle icicle) {
		// Window flags and the no-title feature are set before setContentView, since Android
		// requires requestWindowFeature to come before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(icicle);
		setContentView(R.layout.page_cmplayer);
		// Screen size goes into static fields of FFMpegMovieViewAndroid before the view is taken
		// from the layout.
		getScreenSize();

		mVideoView = (FFMpegMovieViewAndroid) findViewById(R.id.surface_view);
		mProgressView = findViewById(R.id.loading_progress_view);
		mLoading_text = (TextView) findViewById(R.id.loading_text);

		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new ScreenReceiver();
		registerReceiver(mReceiver, filter);

		mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				Message m = myHandler.obtainMessage(BUFFER_PERCENT);
				m.arg1 = percent;
				myHandler.removeMessages(BUFFER_PERCENT);

				myHandler.sendMessageDelayed(m, 60);
			}
		});

		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Playback is stopped on a separate thread rather than inside the error callback.
				new Thread(new Runnable() {

					@Override
					public void run() {
						mVideoView.stopPlayback();
					}
				}).start();

				return false;

			}
		});

		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mVideoView.start();
				mHandler.postDelayed(mPlayingChecker, 250);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is stopped only when wasScreenOn is true; otherwise the loaded stream is left
		// for onResume's check.
		if (ScreenReceiver.wasScreenOn) {
			mVideoView.stopPlayback();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When wasScreenOn is false the URL is reloaded and started, reading the extras first if
		// mPlayUrl is still null.
		if (!ScreenReceiver.wasScreenOn) {
			if (mPlayUrl == null) {
				initExtras();
			}
			mVideoView.setVideoPath(mPlayUrl);
			mVideoView.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Extras are read again on every start, and setVideoPath failures are only logged, leaving
		// the view without a source.
		initExtras();
		try {
			mVideoView.setVideoPath(mPlayUrl);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		mVideoView.setDisplayMode(2);
	}

	/**
	 * 无线循环检测是否正在播放 如果正在播放，就显示界面
	 * 
	 */
	Handler mHandler = new Handler();

	Runnable mPlayingChecker = new Runnable() {
		@Override
		public void run() {

			if (mVideoView.isPlaying()) {
				mVideoView.setVisibility(View.VISIBLE);
				mProgressView.setVisibility(View.GONE);
			}
			mHandler.postDelayed(mPlayingChecker, 250);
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
				mLoading_text.setText(getString(R.string.loading_video_data) + bufferPercent + "%");

				// Reaching 100 percent hides the loading view even before mPlayingChecker sees the
				// video playing.
				if (bufferPercent >= 100)
					mProgressView.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		// Killing the process ends every thread and all static state, including the checker that
		// mHandler keeps reposting.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void initExtras() {
		Intent intent = getIntent();
		mPlayUrl = intent.getStringExtra(PLAY_URL);
		mPlayTitle = intent.getStringExtra(PLAY_TITLE);
	}

	public void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		FFMpegMovieViewAndroid.screen_width = dm.widthPixels;
		FFMpegMovieViewAndroid.screen_height = dm.heightPixels;
	}

}
