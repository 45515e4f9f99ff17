/*
 * Full-screen activity for playing back past programmes. onCreate inflates page_backplayer, builds
 * a BackPrimaryPlayController on it and hands it the PlayInfo from the intent. Every later
 * lifecycle callback is then forwarded to that controller.
 */
package com.garrora.cphone.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.garrora.cphone.R;
import com.garrora.cphone.type.PlayInfo;

/**
 * Plays a past TV programme back: the PlayInfo under CPlayer.PLAY_INFO, run by
 * BackPrimaryPlayController.
 */
public class BackPlayer extends Activity {
	/**
	 * The activity also calls onStart and onStop on BackPrimaryPlayController itself, so those
	 * methods belong to that class and not to this interface.
	 */
	interface PlayController {
		void initPlay(PlayInfo playinfo);
		void onPause();
		void onDestroy();
	}

	private BackPrimaryPlayController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the content view is attached, so the first layout already has no status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		View root = getLayoutInflater().inflate(R.layout.page_backplayer, null);
		setContentView(root);
		mController = new BackPrimaryPlayController(root, this);
		// If the starting intent lacks the extra, null reaches initPlay.
		mController.initPlay((PlayInfo) getIntent().getSerializableExtra(CPlayer.PLAY_INFO));
	}

	@Override
	protected void onStart() {
		super.onStart();
		mController.onStart();
	}

	@Override
	protected void onPause() {
		// The controller pauses and stops before the framework callback, and starts after it.
		mController.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		mController.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mController.onDestroy();
		super.onDestroy();
	}
}
