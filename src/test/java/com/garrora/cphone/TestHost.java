package com.garrora.cphone;

import java.lang.reflect.Proxy;
import java.net.URI;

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
}
