/*
 * Runs a repeating reminder scan on the main looper. onStartCommand posts mCheck, which loads
 * every reminder through DBUtils, notifies those due in the window (lastCheck, now], and then
 * schedules itself again. lastCheck starts at onCreate, so reminders that fell due before the
 * service was created, or while it was dead, are never notified.
 */
package com.garrora.cphone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garrora.cphone.R;
import com.garrora.cphone.activity.WelcomeActivity;
import com.garrora.cphone.type.Remind;
import com.garrora.cphone.utils.DBUtils;

import java.util.List;

/**
 * 提醒服务: every CHECK_INTERVAL it reads the reminders that the TV guide stored and notifies those
 * whose programme started since the last look, so each one is told once.
 */
public class CBoxService extends Service {
	/**
	 * Delay in ms between the end of one scan and the next, so a notification can trail its
	 * reminder time by about 30 s.
	 */
	static final long CHECK_INTERVAL = 30 * 1000;
	private static final String CHANNEL = "remind";
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Epoch ms of the previous scan. Remind.getTime() is compared with it directly, so reminder
	 * times must use the same scale.
	 */
	private long lastCheck;

	private final Runnable mCheck = new Runnable() {
		public void run() {
			long now = System.currentTimeMillis();
			List<Remind> reminds = new DBUtils(CBoxService.this).getAllReminds();
			if (reminds != null) {
				for (Remind remind : reminds) {
					// Example with lastCheck 1000 and now 31000: a reminder at 1000 belonged to
					// the previous scan, one at 31000 fires now, and one at 31001 waits for the
					// next scan.
					if (remind.getTime() > lastCheck && remind.getTime() <= now) {
						notifyRemind(remind);
					}
				}
			}
			lastCheck = now;
			mHandler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		lastCheck = System.currentTimeMillis();
		// Notification channels exist from API 26. notifyRemind builds its notifications on this
		// same channel id there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(CHANNEL,
					getString(R.string.uc_remind_tip_notification), NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the callback first keeps a single chain of scans when startService is called
		// repeatedly. The new scan runs right away.
		mHandler.removeCallbacks(mCheck);
		mHandler.post(mCheck);
		// START_STICKY lets the system recreate the service after it is killed; onCreate then
		// resets lastCheck.
		return START_STICKY;
	}

	private void notifyRemind(Remind remind) {
		Intent open = new Intent(this, WelcomeActivity.class);
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, CHANNEL)
				: new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
				.setContentTitle(getString(R.string.uc_remind_tip_notification))
				.setContentText(getString(R.string.uc_remind_tip_notification_new, remind.getChannelname(), remind.getTitle()))
				.setContentIntent(PendingIntent.getActivity(this, remind.getId(), open, PendingIntent.FLAG_IMMUTABLE));
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(remind.getId(), builder.build());
	}

	@Override
	public void onDestroy() {
		// Ends the scan chain, which would otherwise keep posting itself on the main looper.
		mHandler.removeCallbacks(mCheck);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
