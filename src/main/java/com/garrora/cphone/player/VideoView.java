package com.garrora.cphone.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) { }
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { }
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { }
	public void setVideoURI(Uri uri) { }
	public void setMediaController(MediaController controller) { }
	public void setVideoTitle(String title) { }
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
