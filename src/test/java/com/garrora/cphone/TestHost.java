package com.garrora.cphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import contentserver.ContentServer;

/**
 * Host-side set-up shared by the tests and the start: the content server stand-in on the port
 * that CBoxSetting reads, and ActivityGroup able to start its child activities under Robolectric.
 */
public class TestHost {

    public static void setUp() {
        ContentServer.start(URI.create(CBoxSetting.SERVER).getPort());
        liftActivityGroup();
    }

    /** LocalActivityManager.startActivity fails on this SDK unless the sandbox flag reads false. */
    static void liftActivityGroup() {
        Class<?> flags = com.android.sdksandbox.flags.Flags.class;
        final Object orig = ReflectionHelpers.getStaticField(flags, "FEATURE_FLAGS");
        if (Proxy.isProxyClass(orig.getClass())) {
            return;
        }
        Object proxy = Proxy.newProxyInstance(com.android.sdksandbox.flags.FeatureFlags.class.getClassLoader(),
                new Class<?>[] {com.android.sdksandbox.flags.FeatureFlags.class},
                (p, m, args) -> m.getName().equals("sandboxActivitySdkBasedContext") ? Boolean.FALSE : m.invoke(orig, args));
        ReflectionHelpers.setStaticField(flags, "FEATURE_FLAGS", proxy);
    }

    /** Makes the active network a connected one of the given ConnectivityManager type. */
    public static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    /** Waits (real time, for background threads) until done holds, running the main looper in between. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
