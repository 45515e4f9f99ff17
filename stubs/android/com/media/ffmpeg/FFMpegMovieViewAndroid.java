package com.media.ffmpeg;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.garrora.cphone.player.VideoView;

/**
 * Stands for the native ffmpeg (JNI) view CMPlayer plays live streams on, which cannot be had:
 * it hands on to android.media.MediaPlayer through player.VideoView.
 */
public class FFMpegMovieViewAndroid extends VideoView {
	public static int screen_width;
	public static int screen_height;

	public FFMpegMovieViewAndroid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	/** The native view's scaling mode; MediaPlayer fills the surface as laid out. */
	public void setDisplayMode(int mode) {
	}
}
