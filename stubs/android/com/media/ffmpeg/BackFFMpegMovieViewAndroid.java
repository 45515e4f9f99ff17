package com.media.ffmpeg;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.garrora.cphone.player.BackMediaController;

/** Stand-in for the native ffmpeg play-back view. */
public class BackFFMpegMovieViewAndroid extends SurfaceView implements BackMediaController.MediaPlayerControl {
	public BackFFMpegMovieViewAndroid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) { }
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) { }
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { }
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { }
	public void setVideoPath(String path) { }
	public void setMediaController(BackMediaController controller) { }
	public void start() { }
	public void pause() { }
	public int getDuration() { return 0; }
	public int getCurrentPosition() { return 0; }
	public void seekTo(int pos) { }
	public boolean isPlaying() { return false; }
	public int getBufferPercentage() { return 0; }
	public boolean canPause() { return true; }
	public boolean canSeekBackward() { return true; }
	public boolean canSeekForward() { return true; }
	public boolean toggleScreen() { return false; }
	public String getVideoTitle() { return null; }
	public void setCurrentPosition(int currentTime) { }
	public void setDuration(int duration) { }
}
