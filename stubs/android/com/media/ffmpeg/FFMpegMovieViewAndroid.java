package com.media.ffmpeg;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Stand-in for the native ffmpeg live view. */
public class FFMpegMovieViewAndroid extends SurfaceView {
	public static int screen_width;
	public static int screen_height;

	public FFMpegMovieViewAndroid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) { }
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) { }
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { }
	public void setVideoPath(String path) { }
	public void start() { }
	public void stopPlayback() { }
	public boolean isPlaying() { return false; }
	public void setDisplayMode(int mode) { }
}
