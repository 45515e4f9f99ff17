package com.media.ffmpeg;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.garrora.cphone.player.BackMediaController;
import com.garrora.cphone.player.VideoView;

/**
 * Stands for the native ffmpeg (JNI) view BackPlayer plays past programmes on, which cannot be
 * had: it hands on to android.media.MediaPlayer through player.VideoView.
 */
public class BackFFMpegMovieViewAndroid extends VideoView implements BackMediaController.MediaPlayerControl {
	private BackMediaController mController;

	public BackFFMpegMovieViewAndroid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	public void setMediaController(BackMediaController controller) {
		mController = controller;
		controller.setMediaPlayer(this);
		controller.setAnchorView(this);
	}

	@Override
	protected void toggleController() {
		if (mController.isShowing()) {
			mController.hide();
		} else {
			mController.show();
		}
	}
}
