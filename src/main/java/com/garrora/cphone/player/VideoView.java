/*
 * Wraps a MediaPlayer behind the MediaPlayerControl calls that MediaController uses. setVideoURI
 * creates a fresh player, routes its callbacks to this view's listener fields and prepares it
 * asynchronously. A SurfaceHolder callback attaches or detaches the display as the surface comes
 * and goes. mPrepared gates the calls made directly on the player; before it is set, requests are
 * only recorded and are then replayed in onPrepared. getDuration returns what setDuration stored,
 * never the player's own length.
 */
package com.garrora.cphone.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garrora.cphone.CBoxApp;

import java.io.IOException;

/**
 * The surface the players draw on: like the framework's VideoView, a SurfaceView over one
 * android.media.MediaPlayer per URI. Calls made before the stream is prepared (start, seekTo)
 * are kept and applied once it is. setDuration takes seconds, as MediaController counts them.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	/**
	 * Null before the first setVideoURI and after stopPlayback.
	 */
	private MediaPlayer mMediaPlayer;
	/**
	 * True only from onPrepared until the next stopPlayback or player error.
	 */
	private boolean mPrepared;
	/**
	 * Records whether start or pause was called last. setVideoURI does not reset it, so an earlier
	 * start carries over to a new stream.
	 */
	private boolean mStartWhenPrepared;
	/**
	 * Pending seek in ms. 0 also means nothing is pending, so a seek to 0 requested before
	 * preparing is not replayed.
	 */
	private int mSeekWhenPrepared;
	private int mBufferPercentage;
	/**
	 * Seconds, as given to setDuration; -1 until it is called.
	 */
	private int mDuration = -1;
	private String mTitle;
	/**
	 * Held between surfaceCreated and surfaceDestroyed, so a player created in that span gets the
	 * display at once.
	 */
	private SurfaceHolder mSurfaceHolder;
	private MediaController mMediaController;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The surface may appear before or after the player. This callback attaches it when the
		// player already exists, and setVideoURI does it when the surface came first.
		getHolder().addCallback(new SurfaceHolder.Callback() {
			public void surfaceCreated(SurfaceHolder holder) {
				mSurfaceHolder = holder;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(holder);
				}
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceHolder = null;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(null);
				}
			}
		});
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	/** Drops the current stream and starts preparing uri; a bad source is reported to the error listener. */
	public void setVideoURI(Uri uri) {
		// The old player is released, and the pending seek and buffer figure are cleared before
		// the new player is built.
		stopPlayback();
		mSeekWhenPrepared = 0;
		mBufferPercentage = 0;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mPrepared = true;
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
				// The caller's listener runs first, before the queued seek and start are applied.
				if (mSeekWhenPrepared != 0) {
					// mPrepared is already true here, so seekTo performs the seek and clears the
					// pending value. For example, seekTo(90000) called earlier is applied now.
					seekTo(mSeekWhenPrepared);
				}
				if (mStartWhenPrepared) {
					mp.start();
				}
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mp);
				}
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mPrepared = false;
				// With no listener this returns false. MediaPlayer then goes on to call the
				// completion listener.
				return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
			}
		});
		mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Stored for getBufferPercentage, and reset to 0 on each new URI.
				mBufferPercentage = percent;
				if (mOnBufferingUpdateListener != null) {
					mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
				}
			}
		});
		try {
			// A bad uri throws IOException or IllegalArgumentException here. Either one is
			// reported as MEDIA_ERROR_UNKNOWN instead of propagating to the caller.
			mMediaPlayer.setDataSource(getContext(), uri);
			if (mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mMediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once; onPrepared later sets mPrepared and replays the queued requests.
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			reportOpenError();
		} catch (IllegalArgumentException e) {
			reportOpenError();
		}
	}

	public void stopPlayback() {
		// Cleared first, so no guarded call can reach the released player.
		mPrepared = false;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void setMediaController(MediaController controller) {
		// The previous controller is hidden before it is replaced. The new one must not be null,
		// since it is used straight away as both player binding and anchor.
		if (mMediaController != null) {
			mMediaController.hide();
		}
		mMediaController = controller;
		controller.setMediaPlayer(this);
		controller.setAnchorView(this);
	}

	public void setVideoTitle(String title) {
		mTitle = title;
	}

	public String getVideoTitle() {
		return mTitle;
	}

	public void start() {
		// Before preparing, this only sets the flag, and onPrepared then starts playback.
		if (mPrepared) {
			mMediaPlayer.start();
		}
		mStartWhenPrepared = true;
	}

	public void pause() {
		if (mPrepared && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
		mStartWhenPrepared = false;
	}

	/** ms within the current stream. */
	public void seekTo(int pos) {
		if (mPrepared) {
			// For example, seekTo(30000) on a prepared stream jumps 30 s in and drops any seek
			// that was still pending.
			mMediaPlayer.seekTo(pos);
			mSeekWhenPrepared = 0;
		} else {
			// Only the latest unprepared seek is kept.
			mSeekWhenPrepared = pos;
		}
	}

	public int getCurrentPosition() {
		return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public boolean isPlaying() {
		return mPrepared && mMediaPlayer.isPlaying();
	}

	public int getBufferPercentage() {
		return mBufferPercentage;
	}

	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public boolean toggleScreen() {
		return false;
	}

	public void setCurrentPosition(int currentTime) {
	}

	/** Seconds; also the length the controller shows (CBoxApp.mDuration). */
	public void setDuration(int duration) {
		// Also published as CBoxApp.mDuration. For example, a 45-minute programme is 2700.
		mDuration = duration;
		CBoxApp.mDuration = duration;
	}

	public int getDuration() {
		return mDuration;
	}

	/** A touch on the playing picture shows or hides the controller. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN on a prepared stream toggles the controller. Returning false leaves the
		// gesture unconsumed, so the rest of the gesture is not delivered to this view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mPrepared) {
			toggleController();
		}
		return false;
	}

	protected void toggleController() {
		if (mMediaController == null) {
			return;
		}
		if (mMediaController.isShowing()) {
			mMediaController.hide();
		} else {
			mMediaController.show();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The player is released when the view leaves its window, so a reattached view needs
		// setVideoURI again.
		stopPlayback();
	}

	private void reportOpenError() {
		if (mOnErrorListener != null) {
			// Passes the player whose data source failed; mPrepared stays false.
			mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}
}
