/*
 * Full-screen activity for programme or column playback, laid out like BackPlayer. onCreate
 * inflates page_cplayer, creates a PrimaryPlayController and passes it the PlayInfo extra.
 * onStart, onPause, onStop and onDestroy are each passed on to that controller.
 */
package com.garrora.cphone.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.garrora.cphone.R;
import com.garrora.cphone.type.PlayInfo;

/**
 * Plays a programme or column episode: the PlayInfo under PLAY_INFO, run by PrimaryPlayController.
 */
public class CPlayer extends Activity {
	/**
	 * BackPlayer reads its PlayInfo under this same key, so a single Intent extra name serves both
	 * players.
	 */
	public static final String PLAY_INFO = "play_info";

	public interface PlayController {
		void initPlay(PlayInfo playinfo);
		void onPause();
		void onDestroy();
	}

	private PrimaryPlayController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		View root = getLayoutInflater().inflate(R.layout.page_cplayer, null);
		setContentView(root);
		mController = new PrimaryPlayController(root, this);
		// An intent without the extra gives the controller a null PlayInfo.
		mController.initPlay((PlayInfo) getIntent().getSerializableExtra(PLAY_INFO));
	}

	@Override
	protected void onStart() {
		super.onStart();
		mController.onStart();
	}

	@Override
	protected void onPause() {
		// Forwarded before super, mirroring onStart, where the forward comes after super.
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
