package com.garrora.cphone.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.garrora.cphone.activity.CBoxTabPage;
import com.garrora.cphone.player.CPlayer;
import com.garrora.cphone.type.PlayInfo;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Starting screens as the app does, and waiting for their background work. */
final class Screens {
	/**
	 * Robolectric's ShadowActivity answers getParent() from a field of its own (null); this one
	 * answers the parent the real attach() gave, as a tab's child activity has on the phone.
	 */
	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@RealObject
		Activity real;

		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	static <T extends Activity> T tab(int pageId, Class<T> type) {
		CBoxTabPage page = Robolectric.buildActivity(CBoxTabPage.class, new Intent().putExtra("page_id", pageId)).setup().get();
		return type.cast(page.getLocalActivityManager().getActivity(type.getName()));
	}

	/** The loader a screen keeps in mVideoSetLoader: waits for it and runs its onPostExecute. */
	static void awaitLoader(Activity a) throws Exception {
		((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(a, "mVideoSetLoader")).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** For work whose task or thread the screen does not keep. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The activity the last action started, of the given class. */
	static Intent started(Class<?> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** On Wi-Fi the player starts without the non-Wi-Fi tip. */
	static void wifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** What AppUtils.PlayVideo started the on-demand player with. */
	static PlayInfo played() throws InterruptedException {
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return (PlayInfo) started(CPlayer.class).getSerializableExtra(CPlayer.PLAY_INFO);
	}
}
