/*
 * Follows the launch path through WelcomeActivity: it starts CBoxService and then
 * CBoxMainActivity, and finishes itself. Cases cover reaching home with server content, marking
 * subscriptions that gained parts, optional and forced updates chosen by setting
 * WelcomeActivity.VER, too little room for the download, start data failing, and no network. Most
 * tests go through AppDriver.launch. The start-data case calls TestHost.setUp and starts
 * WelcomeActivity itself, because launch would clear the failing path.
 */
package com.garrora.cphone.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.garrora.cphone.AppDriver;
import com.garrora.cphone.R;
import com.garrora.cphone.TestHost;
import com.garrora.cphone.activity.CBoxMainActivity;
import com.garrora.cphone.activity.HomeActivity;
import com.garrora.cphone.activity.WelcomeActivity;
import com.garrora.cphone.service.CBoxService;
import com.garrora.cphone.type.Subscibe;
import com.garrora.cphone.utils.DBUtils;

import contentserver.ContentServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** From the launcher icon to the home page: network check, version check, start-up data. */
public class StartTest extends AppDriver {

    @Test
    public void startReachesHomeWithServerContent() {
        Activity welcome = AppDriver.launch();
        // peekNextStartedService reads the service intent without taking it off the queue.
        assertEquals(CBoxService.class.getName(), shadowOf(welcome).peekNextStartedService().getComponent().getClassName());
        Intent next = AppDriver.nextStarted(welcome);
        assertEquals(CBoxMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Starts the main activity from the intent the welcome screen sent; page returns the page
        // shown in its current tab.
        Activity main = AppDriver.start(next);
        HomeActivity home = (HomeActivity) AppDriver.page(main);
        List<String> texts = AppDriver.texts(home.getWindow().getDecorView());
        // the first focus image's caption, then the three subject groups of the catalogue
        assertEquals(List.of("长河岁月", "直播推荐", "精彩专题", "热播节目"), texts.subList(1, 5));
    }

    @Test
    public void startMarksOnlySubscriptionsWithNewParts() {
        DBUtils db = new DBUtils(RuntimeEnvironment.getApplication());
        // s1 at 20 of 28 parts is behind the server; s2 at 12 already matches.
        for (String[] held : new String[][] { { "s1", "20" }, { "s2", "12" } }) { // the server has 28 and 12 parts
            Subscibe s = new Subscibe();
            s.setContent_id(held[0]);
            s.setContent_type_id("3");
            s.setPart(Integer.parseInt(held[1]));
            db.insertSubscibe(s);
        }
        // Waiting for the next activity makes sure the start-up checks have finished before the
        // stored subscriptions are read.
        assertNotNull(AppDriver.nextStarted(AppDriver.launch()));
        for (Subscibe s : db.getAllSubscibe()) {
            // s1 is raised to 28 parts and flagged 1; s2 stays at 12 with flag 0.
            boolean updated = s.getContent_id().equals("s1");
            assertEquals(updated ? 28 : 12, s.getPart());
            assertEquals(updated ? 1 : 0, s.getFlag());
        }
    }

    @Test
    public void updateOfferedCanBeDeclined() {
        // VER is static and read at launch. This value brings the optional update dialog, whose
        // message starts with the update text.
        WelcomeActivity.VER = "0.95";
        Activity welcome = AppDriver.launch();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String msg = shadowOf(d).getMessage().toString();
        assertTrue(msg, msg.startsWith(welcome.getString(R.string.msg_update_info)) && msg.contains("订阅更新提醒"));
        // Declining the update still goes on to the main activity.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(CBoxMainActivity.class.getName(), AppDriver.nextStarted(welcome).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDownloadsTheApkForTheInstaller() {
        // A lower version gets the forced dialog, whose negative button is not shown.
        WelcomeActivity.VER = "0.5";
        // Registers free space on the data directory, so the downloaded APK has room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
        Activity welcome = AppDriver.launch();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().startsWith(welcome.getString(R.string.msg_force_update_info)));
        assertFalse(d.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = AppDriver.nextStarted(welcome);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent is ACTION_VIEW with the APK MIME type, on a path ending in
        // Cbox.apk.
        assertTrue(install.getData().getPath().endsWith("Cbox.apk"));
    }

    @Test
    public void updateWithoutRoomForTheApkSaysSoAndStopsWaiting() {
        // Unlike the forced-update test, no stats are registered for the data directory, and the
        // test relies on that to leave no room.
        WelcomeActivity.VER = "0.5";
        Activity welcome = AppDriver.launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        // Up to 500 steps of settle(20) while the progress dialog stays up.
        for (int i = 0; i < 500 && wait.isShowing(); i++) {
            AppDriver.settle(20);
        }
        assertFalse(wait.isShowing());
        // The dialog closes and a toast says there is no storage for the download.
        assertEquals(welcome.getString(R.string.upgrade_downLoad_no_storage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startDataFailingSaysSoAndCloses() {
        // Called directly because this test does not use launch.
        TestHost.setUp();
        ContentServer.failPath("/api/home/subjects"); // launch() would clear it
        Activity welcome = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // The failure arrives from a background request, so await polls in real time.
        TestHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(welcome.getString(R.string.msg_server_error), ShadowToast.getTextOfLatestToast());
        assertTrue(welcome.isFinishing());
        // Nothing is started after the failure.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void noNetworkAtStartSaysSoAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at start.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity welcome = AppDriver.launch();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(welcome.getString(R.string.msg_neterror),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the dialog's close time to run before checking that the welcome screen is
        // finishing.
        AppDriver.settle(300);
        assertTrue(welcome.isFinishing());
        // On failure the message shows the intent that was started.
        assertNull(String.valueOf(shadowOf(welcome).peekNextStartedActivity()), shadowOf(welcome).getNextStartedActivity());
    }
}
