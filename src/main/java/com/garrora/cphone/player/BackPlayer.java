package com.garrora.cphone.player;

import android.app.Activity;

import com.garrora.cphone.type.PlayInfo;

public class BackPlayer extends Activity {
	interface PlayController {
		void initPlay(PlayInfo playinfo);
		void onPause();
		void onDestroy();
	}
}
