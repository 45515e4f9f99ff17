package com.garrora.cphone.screens;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garrora.cphone.player.CPlayer;
import com.garrora.cphone.type.PlayInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** On-demand playback as AppUtils.PlayVideo starts it. */
final class Player {
	/** On Wi-Fi the player starts without the non-Wi-Fi tip. */
	static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** What the player was started with. */
	static PlayInfo played() throws InterruptedException {
		Screens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return (PlayInfo) Screens.started(CPlayer.class).getSerializableExtra(CPlayer.PLAY_INFO);
	}
}
