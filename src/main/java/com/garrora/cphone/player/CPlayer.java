package com.garrora.cphone.player;

import android.app.Activity;

import com.garrora.cphone.type.PlayInfo;

public class CPlayer extends Activity {
	public interface PlayController {
		void initPlay(PlayInfo playinfo);
		void onPause();
		void onDestroy();
	}
}
