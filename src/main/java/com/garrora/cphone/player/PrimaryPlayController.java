/*
 * Plays a PlayInfo whose video may be split into several URL segments, loading one segment at a
 * time into the VideoView. initPlay picks the starting segment and offset, and play registers this
 * object as the view's error, completion and prepared listener. onPrepared then applies any
 * pending seek. The static order holds the current segment index, and CBoxApp.mCurrentPosition is
 * a position in seconds shared with other code. After the last segment, a RequestNextTask loads
 * the next episode and posts it to handler, which either restarts initPlay or closes the activity.
 */
package com.garrora.cphone.player;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.R;
import com.garrora.cphone.dao.PlayDataInfoDAO;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.History;
import com.garrora.cphone.type.PlayInfo;
import com.garrora.cphone.utils.CBoxUtils;
import com.garrora.cphone.utils.DBUtils;

import java.io.IOException;
import java.util.List;

public class PrimaryPlayController implements MediaPlayer.OnErrorListener, 
	MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, CPlayer.PlayController {

	protected static final int PLAY_SEEKTO_ID = 2;
	/**
	 * Index into getUrls() of the segment being played; static, so all instances share it, and it
	 * is reset to 0 on destroy and on every episode change.
	 */
	public static int order = 0;
	private Uri actualUri;
	private VideoView videoView;
	private MediaController mMediaController;
	private ProgressDialog progressDialog;
	private int mDuration = 0;
	private PlayInfo mPlayinfo;
	private View progressView;
	private Context context;
	private TextView loadingTextView;
	
    private boolean error;
    private RequestNextTask requestNextTask;
    /**
     * Errors since the last completed segment: the first reloads the segment, any later one shows
     * the error dialog.
     */
    private int errorCount;
    DBUtils dbUtils;
    History mHistory;
	/**
	 * While true, onPause skips saving history.
	 */
	boolean playback = false;

	/**
	 * Handles seek requests, whose data holds "URL" and "mcurrentPosition", and the PLAY_NEXT
	 * result of RequestNextTask.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PLAY_SEEKTO_ID:
				// With segment durations the view is rebuilt through seekto, and the position
				// waits in seekToPos until onPrepared; otherwise the current stream is sought
				// directly.
				if (mPlayinfo.getDurations() != null) {
					actualUri = Uri.parse(msg.getData().getString("URL"));
					int position = msg.getData().getInt("mcurrentPosition");
					seekto(position);
				} else {
					videoView.seekTo(msg.getData().getInt("mcurrentPosition"));
				}
				
				break;
			case RequestNextTask.PLAY_NEXT:
				PlayInfo info = (PlayInfo) msg.obj;
				// doInBackground returns null when loading throws, so a failed episode request
				// closes the activity.
				if (info == null) {
					finish();
					return;
				}
				
				initPlay(info);
				
				break;
				
			default:
				break;
			}
		};
	};
	
	public PrimaryPlayController(View rootView, Context context) {
		this.context = context;
		videoView = (VideoView) rootView.findViewById(R.id.video_view);
		progressView = rootView.findViewById(R.id.progress_indicator);
		loadingTextView = (TextView) rootView.findViewById(R.id.loading_video);
	}
	/**
	 * The report runs on its own thread because the DAO call may do I/O, and its failures are only
	 * logged; cancelling the pending request keeps a late result from being posted.
	 */
	public void onDestroy() {
		order = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				    new PlayDataInfoDAO().reportPlayData(context, mHistory.getContent_id(), 
				    		"1", "0", 
				    		mHistory.getPosition() + "");
				} catch (EmptyResultDataAccessException e) {
                    e.printStackTrace();
                } catch (UnknownException e) {
                    e.printStackTrace();
                } catch (IOException e) { 
                    e.printStackTrace();
                }
			}
		}).start();
		if (requestNextTask != null) {
			requestNextTask.cancel(true);
		}
	}
	
	/**
	 * Position in ms saved by onStop and applied once by the next onStart.
	 */
	private int playHistory = 0;
	/**
	 * Start offset for content that isn't resumed across segments; onPrepared applies it once.
	 */
	private int playHistoryPosInSingleUrl = 0;
	protected void onStart() {
		if (videoView != null) {
			videoView.start();
			if (playHistory > 0) {
				videoView.seekTo(playHistory);
				playHistory = 0;
			}
		}
	}
	
	protected void onStop() {
		playHistory = videoView.getCurrentPosition();
		if (videoView.isPlaying()) {
			videoView.pause();
		}
	}
	
	public void onPause() {
		videoView.pause();
        error = false;
        if (!playback) {
        	if(mPlayinfo!=null){
                mHistory.setPic(mPlayinfo.getPic_url());	
			}
            mHistory.setTitle(mPlayinfo.getTitle());
            mHistory.setTotal(mPlayinfo.getTotalorder());
            mHistory.setContent_id(mPlayinfo.getContentId());
            mHistory.setContent_type_id(mPlayinfo.getContentTypeId());
            mHistory.setSeries_num(String.valueOf(mPlayinfo.getOrder()));
            // Seconds become ms, so 95 is stored as 95000.
            mHistory.setPosition(CBoxApp.mCurrentPosition * 1000);
			if (mPlayinfo.getContentTypeId() != null) {
				dbUtils.updateHistory(mHistory);
	        }
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		// The second and any later error give up; only the first one reloads the same URI under a
		// loading dialog.
		errorCount ++;
        if (errorCount > 1) {
        	error = true;
        	CBoxUtils.showPlayErrorDialog(context, what);
        } else {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle(R.string.exit_title); 
			progressDialog.setMessage(context.getString(R.string.video_loading_again));
			progressDialog.setCancelable(true);
			progressDialog.show();
			videoView.setOnErrorListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setOnPreparedListener(this);
			videoView.setVideoURI(actualUri);
			videoView.setMediaController(mMediaController);
			videoView.requestFocus();
			videoView.start();
			// getCurPlay maps an overall second count to {segment index, seconds within it};
			// element 1 times 1000 gives the ms offset for seekTo.
			videoView.seekTo(mMediaController.getCurPlay(CBoxApp.mCurrentPosition, mPlayinfo.getDurations())[1] * 1000);
        }
		// Returning true marks the error handled, so MediaPlayer does not go on to call
		// onCompletion for it.
		return true;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Advance to the next segment if one remains, otherwise to the next episode; with 3 URLs
		// and order 1, order becomes 2 and segment 2 is loaded.
		if (order + 1 < mPlayinfo.getUrls().size()) {
			order++;
			CBoxApp.mCurrentPosition += mPlayinfo.getDurations().get(order);
			// Posted, so initPlay runs in a later handler pass rather than inside the MediaPlayer
			// callback.
			handler.post(new Runnable() {
				@Override
				public void run() {
					initPlay(mPlayinfo);
				}
			});
		} else {
			playNext(true);
		}
		
		// Each new segment gets its own single retry.
		errorCount = 0;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		// Without segment durations the view takes its length from the player, converting ms to
		// seconds.
		if (mPlayinfo.getDurations() == null) {
          videoView.setDuration(mp.getDuration() / 1000);
		}
        // A pending seek is used only if it lies within the total length in ms, e.g. up to 720000
        // when CBoxApp.mDuration is 720; both offsets are cleared so a later prepare does not jump
        // again.
        if (seekToPos > 0 && seekToPos <= CBoxApp.mDuration * 1000) {
			videoView.seekTo(seekToPos);
			seekToPos = 0;
		}
        if (playHistoryPosInSingleUrl > 0) {
			videoView.seekTo(playHistoryPosInSingleUrl);
			playHistoryPosInSingleUrl = 0;
		}
		progressView.setVisibility(View.GONE);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
		mMediaController.startRefreshTime();
	}
	
	/**
	 * Segment index goes back to 0 so the new episode starts at its first URL. isFinish is true
	 * only from onCompletion, so past the last episode the activity closes there, while the next
	 * button does nothing.
	 */
	private void playNext(boolean isFinish) {
		if (mPlayinfo.getOrder() < mPlayinfo.getTotalorder()) {
			order = 0;
			mPlayinfo.setOrder(mPlayinfo.getOrder() + 1);
			requestNextTask = new RequestNextTask((Activity) context, handler, mPlayinfo, progressView,  loadingTextView);
			requestNextTask.execute();
        } else if (isFinish) {
        	finish();
        }
	}
	
	private void playPre() {
		// Episodes are numbered from 1, so episode 1 has no previous.
		if (mPlayinfo.getOrder() > 1) {
			order = 0;
			mPlayinfo.setOrder(mPlayinfo.getOrder() - 1);
			requestNextTask = new RequestNextTask((Activity) context, handler, mPlayinfo, progressView, loadingTextView);
			requestNextTask.execute();
        }
	}
	
	public void initPlay(PlayInfo playinfo) {
		// Each call makes a new DB helper and an empty History, which onPause later fills.
		dbUtils = new DBUtils(context);
        mHistory = new History();
		if (mMediaController == null) {
			mMediaController = new MediaController(context, mPlayinfo, handler);
		} 
		// Stops the time refresh while the source changes; onPrepared restarts it.
		mMediaController.stopRefreshTime();
		mPlayinfo = playinfo;
		List<String> urls = playinfo.getUrls();
		// 试着播放多视频时的历史记录
		if (isPlayHistoryInMoreUrl(playinfo)) {
			// The saved position is in ms, so it is divided by 1000 before splitting it into
			// segment index and in-segment seconds.
			int[] playHistory = mMediaController.getCurPlay(playinfo.getPosition() / 1000, playinfo.getDurations());
			order = playHistory[0];
			playinfo.setPosition(playHistory[1]);
		}
		actualUri = Uri.parse(urls.get(order));
		// 已经设置播放时间了，但是是多视频，必须先开始播放
		if (isPlayHistoryInMoreUrl(playinfo)) {
			mMediaController.setNo(order);
			seekto(playinfo.getPosition() * 1000);
			mMediaController.setProgress(playinfo.getPosition());
			// The saved position is used once; the next segment starts from its beginning.
			playinfo.setPosition(0);
		} else {
			// Here the position is still the unconverted value and is applied in onPrepared.
			playHistoryPosInSingleUrl = playinfo.getPosition();
			play();
		}
	}

	// 是否播放多视频时的历史记录
	protected boolean isPlayHistoryInMoreUrl(PlayInfo playinfo) {
		return playinfo.getPosition() > 0 
				&& playinfo.getDurations() != null 
				&& playinfo.getDurations().size() > 1;
	}

	/**
	 * Every call replaces the MediaController with one bound to the current PlayInfo and
	 * reattaches the previous and next handlers. A controller is created only if one already
	 * exists, so initPlay must have run first.
	 */
	private void play() {
		loadingTextView.setText(R.string.loading_video_data);
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setVideoURI(actualUri);
		videoView.setVideoTitle(mPlayinfo.getTitle());
		if (mPlayinfo.getDurations() != null) {
			// The total length is the sum of the segment durations, e.g. 300 and 420 give 720.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					videoView.setDuration(getDuration());
				}
			}, 100);
		}
		if (mMediaController != null) {
			mMediaController = null;
			mMediaController = new MediaController(context, mPlayinfo, handler);
			mMediaController.leftClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playPre();
				}
			};
			mMediaController.rightClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playNext(false);
				}
			};
		}
		mMediaController.setPlayInfo(mPlayinfo, order);
		videoView.setMediaController(mMediaController);
		videoView.requestFocus();
		videoView.start();
	}
	
	/**
	 * Pending seek in ms, consumed by onPrepared.
	 */
	private int seekToPos = 0;
	private void seekto(int pos) {
		seekToPos = pos;
		play();
	}

	private int getDuration() {
		int duration = 0;
    	for (int i = 0; i < mPlayinfo.getDurations().size(); i ++) {
    		 duration = duration + mPlayinfo.getDurations().get(i);
    	}
    	return duration;
	}

	/**
	 * Set by the second error and cleared by onPause.
	 */
	public boolean isError() {
		return error;
	}

	public void finish() {
		// The context must be an Activity; playNext and playPre cast it the same way.
		Activity activity = (Activity) this.context;
		activity.finish();
	}
}
