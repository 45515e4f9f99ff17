package com.garrora.cphone.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.garrora.cphone.TestHost;
import com.garrora.cphone.activity.CBoxTabPage;
import com.garrora.cphone.player.CPlayer;
import com.garrora.cphone.type.PlayInfo;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starting screens as the app does, and waiting for their background work. */
final class Screens {
	static <T extends Activity> T tab(int pageId, Class<T> type) {
		CBoxTabPage page = Robolectric.buildActivity(CBoxTabPage.class, new Intent().putExtra("page_id", pageId)).setup().get();
		return type.cast(page.getLocalActivityManager().getActivity(type.getName()));
	}

	/** The loader a screen keeps in mVideoSetLoader: waits for it and runs its onPostExecute. */
	static void awaitLoader(Activity a) throws Exception {
		((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(a, "mVideoSetLoader")).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the last action started, of the given class. */
	static Intent started(Class<?> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** What AppUtils.PlayVideo started the on-demand player with. */
	static PlayInfo played() {
		TestHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return (PlayInfo) started(CPlayer.class).getSerializableExtra(CPlayer.PLAY_INFO);
	}
}
