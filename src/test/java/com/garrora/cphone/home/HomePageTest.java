/*
 * Drives the tabs and the home page through AppDriver's launch helpers: tab switching with and
 * without a network, Back inside a tab and at its root, the self-turning gallery, subject groups,
 * search and cover loading. The top activity is reached from HomeActivity through two getParent
 * calls, and private fields are read with ReflectionHelpers. TPManager's loader and image cache
 * are static and outlive a test, so the @After hook and MountedApp rebuild them. The cover test
 * depends on MountedApp, whose onCreate mounts storage and starts the image loader afresh.
 */
package com.garrora.cphone.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrora.cphone.AppDriver;
import com.garrora.cphone.CBoxApp;
import com.garrora.cphone.R;
import com.garrora.cphone.TestHost;
import com.garrora.cphone.activity.HomeActivity;
import com.garrora.cphone.activity.SearchResultActivity;
import com.garrora.cphone.activity.TvActivity;
import com.garrora.cphone.activity.TvDetailActivity;
import com.garrora.cphone.adapter.SubjectAdapter;
import com.garrora.cphone.player.CMPlayer;
import com.garrora.cphone.player.CPlayer;
import com.garrora.cphone.service.SharedPreferencesService;
import com.garrora.cphone.type.PlayInfo;
import com.garrora.cphone.type.SubjectInfo;
import com.garrora.cphone.utils.ExitAlertDialog;
import com.garrora.cphone.utils.TPManager;
import com.garrora.cphone.widget.NetAlertDialog;

import contentserver.ContentServer;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The tabs and the home page: gallery, subject groups and their covers, search box, Back. */
public class HomePageTest extends AppDriver {

    /**
     * Runs after every test. If a test mounted a card, its pool is shut down and the path cleared,
     * so later tests run with no card. Then, if the current instance has no pool, a new loader is
     * built so the next test can still load images.
     */
    @After
    public void renewImageLoader() {
        // leaving the app shuts the image loader down for good; here the process lives on, and a
        // mounted card goes with its test
        if (CBoxApp.DEFAULT_SDCARD_PATH != null) {
            TPManager.getInstance().shutdownPool();
            CBoxApp.DEFAULT_SDCARD_PATH = null;
        }
        // A null mPool covers both the pool shut down just above and one that leaving the app shut
        // during the test.
        if (ReflectionHelpers.getField(TPManager.getInstance(), "mPool") == null) {
            newImageLoader();
        }
    }

    /** What a new process does when it first touches TPManager: a new loader, bound to the card's path if any. */
    private static void newImageLoader() {
        // Replaces the static singleton with a new instance built through its constructor.
        // mTpManager is then pointed at it, so the app's reference and getInstance return the same
        // loader.
        ReflectionHelpers.setStaticField(TPManager.class, "instance", ReflectionHelpers.callConstructor(TPManager.class));
        CBoxApp.mTpManager = TPManager.getInstance();
    }

    /**
     * Turns off the every-time tip and sets the never flag. PlayerTest's last non-Wi-Fi case
     * starts playback with no dialog under this same setting, so tests that tap play can read the
     * player intent directly.
     */
    private static void noTipOnMobile() {
        SharedPreferencesService sp = new SharedPreferencesService(RuntimeEnvironment.getApplication());
        sp.setEverytime_Tip(false);
        sp.setNotforever_Tip(true);
    }

    /**
     * Sends a full down and up pair through the decor view, so Back reaches whatever handles it in
     * the window. idle then runs the work the key posted.
     */
    private static void back(Activity main) {
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void switchingTabsShowsTheirPagesAndWithoutNetworkStays() {
        // launchHome returns HomeActivity; its grandparent is the top activity that holds the tab
        // radio group.
        Activity main = launchHome().getParent().getParent();
        assertTrue(openTab(main, 1) instanceof TvActivity);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network, so the next tab switch happens offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, tab 2 still shows the TvActivity from tab 1 and a NetAlertDialog comes up,
        // while the radio group reports the calendar button as checked.
        assertTrue(openTab(main, 2) instanceof TvActivity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NetAlertDialog);
        assertEquals(R.id.radio_button_calendar, ((RadioGroup) main.findViewById(R.id.main_radio)).getCheckedRadioButtonId());
    }

    @Test
    public void backInsideATabGoesBackAndOnTheRootAsksToLeave() {
        Activity main = launchHome().getParent().getParent();
        TvActivity tv = (TvActivity) openTab(main, 1);
        ListView channels = tv.findViewById(R.id.tv_listView);
        // The channel list fills from a background request, so await polls in real time rather
        // than only running the looper.
        TestHost.await(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 0);
        // Clicking the first channel opens its detail page inside the same tab.
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        idle();
        assertTrue(page(main) instanceof TvDetailActivity);
        back(main);
        // The first Back returns to the very same TvActivity instance, and the top activity keeps
        // running.
        assertSame(tv, page(main));
        assertFalse(main.isFinishing());
        // A second Back at the tab root shows the exit dialog. Confirming it finishes the top
        // activity and kills the process, which ShadowProcess records.
        back(main);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitAlertDialog);
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void galleryTurnsByItselfWithCaptionAndDots() {
        HomeActivity home = launchHome();
        TextView caption = home.findViewById(R.id.textView1);
        assertEquals("长河岁月", caption.getText().toString());
        // seleted on the dot view holds the index of the highlighted dot.
        assertEquals(0, (int) ReflectionHelpers.getField(home.findViewById(R.id.myView), "seleted"));
        // 6000 ms of looper time turns the gallery exactly once: caption and dot both move from
        // item 0 to item 1.
        runFor(6000);
        assertEquals("综合频道", caption.getText().toString());
        assertEquals(1, (int) ReflectionHelpers.getField(home.findViewById(R.id.myView), "seleted"));
    }

    @Test
    public void tappingAFocusImagePlaysItALiveOneThroughItsChannel() {
        // Without this, a mobile-network tip could stand between the tap and the started player.
        noTipOnMobile();
        HomeActivity home = launchHome();
        Gallery gallery = home.findViewById(R.id.home_gallery);
        int at = gallery.getSelectedItemPosition();
        // The selected item starts CPlayer with a PlayInfo for content s1, order 1.
        gallery.performItemClick(gallery.getSelectedView(), at, at);
        Intent play = nextStarted(home);
        assertEquals(CPlayer.class.getName(), play.getComponent().getClassName());
        PlayInfo info = (PlayInfo) play.getSerializableExtra(CPlayer.PLAY_INFO);
        assertEquals("s1", info.getContentId());
        assertEquals(1, info.getOrder());
        // The next item is a live channel: it starts CMPlayer titled with the channel name.
        gallery.performItemClick(gallery.getSelectedView(), at + 1, at + 1);
        play = nextStarted(home);
        assertEquals(CMPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("综合频道", play.getStringExtra(CMPlayer.PLAY_TITLE));
    }

    @Test
    public void subjectGroupsOpenAndCloseAndTheirChildrenPlay() {
        noTipOnMobile();
        HomeActivity home = launchHome();
        ExpandableListView list = home.findViewById(R.id.expandableListView1);
        // Converts group 0 to its flat position, which counts the gallery header row, so that the
        // group's row view can be found.
        int group = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0));
        list.performItemClick(list.getChildAt(group), group, 0);
        idle();
        assertTrue(list.isGroupExpanded(0));
        ImageView arrow = list.getChildAt(group).findViewById(R.id.tag_img);
        // Expanding swaps the arrow's drawable to the down variant.
        assertEquals(R.drawable.list_indecator_button_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // The row just below an expanded group is its first child.
        TextView first = list.getChildAt(group + 1).findViewById(R.id.title);
        assertEquals("综合频道", first.getText().toString());
        list.getChildAt(group + 1).findViewById(R.id.play_btn).performClick();
        Intent play = nextStarted(home);
        assertEquals(CMPlayer.class.getName(), play.getComponent().getClassName());
        // A second click on the group row collapses the group and restores the plain arrow.
        list.performItemClick(list.getChildAt(group), group, 0);
        idle();
        assertFalse(list.isGroupExpanded(0));
        arrow = list.getChildAt(group).findViewById(R.id.tag_img);
        assertEquals(R.drawable.list_indecator_button, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sixSubjectGroupsAllDraw() {
        ExpandableListView list = launchHome().findViewById(R.id.expandableListView1);
        SubjectAdapter groups = (SubjectAdapter) list.getExpandableListAdapter();
        // Copies the adapter's three groups and appends them again, giving six.
        List<SubjectInfo> six = new ArrayList<>(groups.getmSubjectInfoList());
        six.addAll(groups.getmSubjectInfoList());
        groups.setSubjectInfoList(six);
        // A 4000 px tall exact measure lets every row be laid out without scrolling, so 1 + 6 = 7
        // children exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals(1 + 6, list.getChildCount()); // the gallery header, then the groups
    }

    @Test
    public void searchFromTheHomeBoxOpensTheResultsAndIgnoresBlanks() {
        HomeActivity home = launchHome();
        AutoCompleteTextView box = home.findViewById(R.id.search_text);
        // A blank query on the search action starts nothing.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(home).getNextStartedActivity());
        // A real query starts SearchResultActivity, with the text in the searchKey extra.
        box.setText("长河");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("长河", search.getStringExtra("searchKey"));
    }

    /** The app on a phone whose storage is mounted; each onCreate is a new run, in a new process. */
    public static class MountedApp extends CBoxApp {
        @Override
        public void onCreate() {
            // Set before super.onCreate, so storage is already mounted while the app starts.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            super.onCreate();
            // a new process loads the image loader anew, with the card's path known and nothing in memory
            TPManager.mImageCache.clear();
            newImageLoader();
        }
    }

    /** Opens the home group 热播节目 until its first row shows a cover other than the default, and closes it. */
    private static ImageView hotCover(HomeActivity home) {
        ExpandableListView list = home.findViewById(R.id.expandableListView1);
        // mDefaultCover is compared by identity, so any other bitmap object counts as loaded.
        Bitmap none = ReflectionHelpers.getField(list.getExpandableListAdapter(), "mDefaultCover");
        int group = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
        list.performItemClick(list.getChildAt(group), group, 0);
        list.setSelection(group);
        idle();
        ImageView logo = list.getChildAt(1).findViewById(R.id.logo);
        TestHost.await(() -> bitmap(logo) != none);
        list.performItemClick(list.getChildAt(0), group, 0);
        idle();
        return logo;
    }

    private static Bitmap bitmap(ImageView v) {
        // Casts without a check; a drawable that is not a BitmapDrawable throws
        // ClassCastException.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    @Config(application = MountedApp.class)
    public void coversComeFromTheServerThenMemoryThenStorage() throws Exception {
        HomeActivity home = launchHome();
        ImageView logo = hotCover(home);
        Bitmap cover = bitmap(logo);
        // The logo's tag holds the image URL; the image is fetched straight from it to compare
        // pixels with what is shown.
        Bitmap served = BitmapFactory.decodeStream(new URL((String) logo.getTag()).openStream());
        assertEquals(served.getPixel(0, 0), cover.getPixel(10, 10));
        // With the server's images failing, the second load must come from memory: assertSame
        // requires the very same Bitmap object.
        ContentServer.failPath("/img/");
        assertSame(cover, bitmap(hotCover(home)));
        File temp = new File(CBoxApp.DEFAULT_SDCARD_PATH + "temp/");
        // Waits until the temp folder under the card path holds a file whose name ends with the
        // URL-encoded image URL, the copy kept on storage.
        TestHost.await(() -> temp.list() != null && Arrays.stream(temp.list()).anyMatch(n -> n.endsWith(Uri.encode((String) logo.getTag()))));
        // a new run of the app, the server's images still failing
        RuntimeEnvironment.getApplication().onCreate();
        home = launchHome();
        ContentServer.failPath("/img/");
        Bitmap fromCard = bitmap(hotCover(home));
        // Memory is empty and the server fails, so this cover is decoded from the card: a new
        // object with the served pixel.
        assertNotSame(cover, fromCard);
        assertEquals(served.getPixel(0, 0), fromCard.getPixel(10, 10));
    }
}
