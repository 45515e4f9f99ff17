/*
 * Loads the PlayInfo for the episode number the caller has already set, off the UI thread, with
 * the progress view shown meanwhile. The result, or null if loading throws, goes to the given
 * handler as a PLAY_NEXT message.
 */
package com.garrora.cphone.player;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garrora.cphone.R;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.type.PlayInfo;
import com.garrora.cphone.utils.AppUtils;

import java.io.IOException;

public class RequestNextTask extends AsyncTask<Void, Integer, PlayInfo> {
	/**
	 * Must differ from the other codes the same handler uses, such as PLAY_SEEKTO_ID (2).
	 */
	public static final int PLAY_NEXT = 110;
	private View mProgressView;
	private PlayInfo mPlayInfo;
	private Activity activity;
	private Handler mHandler;
	private TextView loadingTextView;

	public RequestNextTask(Activity activity, Handler handler, PlayInfo playinfo, View progressView,
			TextView loadingTextView) {
		this.activity = activity;
		this.mProgressView = progressView;
		this.loadingTextView = loadingTextView;
		this.mPlayInfo = playinfo;
		this.mHandler = handler;
	}

	protected void onPreExecute() {
		mProgressView.setVisibility(View.VISIBLE);
		loadingTextView.setText(R.string.loading_video_data);
	}

	@Override
	protected PlayInfo doInBackground(Void... params) {
		try {
			// Every field is copied from the PlayInfo given at construction, so the order was
			// advanced before execute; any listed exception is logged and yields null.
			return AppUtils.getPlayInfo(activity, 
					mPlayInfo.getTitle(), 
					mPlayInfo.getContentId(),
					mPlayInfo.getContentTypeId(), 
					mPlayInfo.getPic_url(),
					mPlayInfo.getOrder(), mPlayInfo.getTotalorder(), 0);
		} catch (EmptyResultDataAccessException e) {
			e.printStackTrace();
		} catch (UnknownException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(PlayInfo playinfo) {
		mProgressView.setVisibility(View.GONE);
		Message msg = mHandler.obtainMessage(PLAY_NEXT);
		msg.obj = playinfo;
		// Dropping queued PLAY_NEXT messages first leaves only this newest result pending when
		// several requests finish close together.
		mHandler.removeMessages(PLAY_NEXT);
		mHandler.sendMessage(msg);
	}
}
