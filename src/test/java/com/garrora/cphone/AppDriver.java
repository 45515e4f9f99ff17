package com.garrora.cphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Service;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.garrora.cphone.activity.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host-side driving of the app as the phone runs it. Tests that open the tabs extend this class:
 * its {@code @Config} puts in pass-through shadows. Robolectric's own TabHost/TabSpec/ActivityGroup/
 * TabActivity shadows start no tab content, and its Activity shadow answers getParent() with null;
 * with these the real classes start each tab's activity in the LocalActivityManager, and a page
 * hosted in a tab sees its host as its parent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppDriver.RealActivity.class, AppDriver.RealActivityGroup.class, AppDriver.RealTabActivity.class,
        AppDriver.RealTabHost.class, AppDriver.RealTabSpec.class})
public abstract class AppDriver {

    @Implements(Activity.class)
    public static class RealActivity extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(real, "mParent");
        }
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends RealActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Starts the server stand-in and opens the launcher activity the manifest names. */
    public static Activity launch() {
        TestHost.setUp();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(pkg, ri.activityInfo.name));
    }

    /** Builds and shows the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next intent the activity started, waiting up to 10 s for background threads; null if none. */
    public static Intent nextStarted(Activity from) {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            sleep(20);
        }
        return null;
    }

    /** Starts (creates and runs) the services the activity started, as the system would. */
    public static void startServices(Activity from) {
        for (Intent i; (i = shadowOf(from).getNextStartedService()) != null; ) {
            try {
                Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Follows the start from the launcher to the home tab: WelcomeActivity, CBoxMainActivity, CBoxTabPage, HomeActivity. */
    public static HomeActivity launchHome() {
        Activity welcome = launch();
        startServices(welcome);
        Activity main = start(nextStarted(welcome));
        return (HomeActivity) page(main);
    }

    /** The page shown in the current tab of the main activity: the owner of the tab page's visible view. */
    public static Activity page(Activity main) {
        ViewGroup group = ((ActivityGroup) main).getCurrentActivity().findViewById(R.id.main_group_view);
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (Activity) ((Window) ReflectionHelpers.getField(group.getChildAt(i), "mWindow")).getCallback();
            }
        }
        return null;
    }

    /** Taps the bottom bar's radio button n (0 = home) and returns the page the tab then shows. */
    public static Activity openTab(Activity main, int n) {
        ViewGroup bar = main.findViewById(R.id.main_radio);
        ((RadioButton) bar.getChildAt(n)).performClick();
        idle();
        return page(main);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets ms of clock time pass on the main looper, a frame (10 ms) at a time. Use it rather than
     * idleFor() once the home gallery turns: its fling re-posts itself for "now", which idle()
     * would run forever on a clock that does not move.
     */
    public static void runFor(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end; ) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 20 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
    }

    /** Waits (real time) for background threads, idling the main looper in between. */
    public static void settle(int ms) {
        for (int i = 0; i < ms / 20; i++) {
            idle();
            sleep(20);
        }
        idle();
    }

    /** The texts shown under a view: TextViews' text (their hint when empty), in tree order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) {
                out.add(s.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
