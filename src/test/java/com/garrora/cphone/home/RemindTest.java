/*
 * Checks that CBoxService turns a stored Remind into exactly one notification once the reminder's
 * time has passed. The time is set from the wall clock, so the test sleeps in real time to pass
 * it, while runFor moves the looper so the service's work can run.
 */
package com.garrora.cphone.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.garrora.cphone.AppDriver;
import com.garrora.cphone.service.CBoxService;
import com.garrora.cphone.type.Remind;
import com.garrora.cphone.utils.DBUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RemindTest extends AppDriver {

    @Test
    public void aReminderIsNotifiedOnceWhenItsProgrammeStarts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(CBoxService.class).create().startCommand(0, 1);
        Remind r = new Remind();
        r.setTitle("晚间新闻");
        r.setChannelname("综合频道");
        // The programme starts 3 s from now by the real clock.
        r.setTime(System.currentTimeMillis() + 3000);
        new DBUtils(app).insertRemind(r);
        runFor(30000);
        // Thirty seconds of looper time before the real 3 s are up post nothing.
        assertEquals(0, shadowOf(nm).size());
        Thread.sleep(3100);
        // After the real sleep has passed the start time, another run of the looper posts the
        // notification.
        runFor(30000);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("综合频道：《晚间新闻》开始播出了", shadowOf(n).getContentText());
        // A further minute leaves the count at one, so a reminder that has fired is not notified
        // again.
        runFor(60000);
        assertEquals(1, shadowOf(nm).size());
    }
}
