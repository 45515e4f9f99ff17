package com.garrora.cphone.screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.garrora.cphone.activity.CBoxTabPage;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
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
}
