/*
 * Posts one startup report through Remote.post with the app version and device model as params.
 * The result is true once the answer's envelope passes the check; a failure surfaces as one of the
 * declared exceptions.
 */
package com.garrora.cphone.dao;

import com.garrora.cphone.CBoxSetting;
import com.garrora.cphone.error.EmptyResultDataAccessException;
import com.garrora.cphone.error.UnknownException;
import com.garrora.cphone.activity.WelcomeActivity;
import android.content.Context;
import android.os.Build;
import java.io.IOException;

public class StartupInfoDAO {
	/** Reports the start: the app's version and the device. */
	public boolean reportStartup(Context context) throws EmptyResultDataAccessException, UnknownException, IOException {
		return Remote.post(CBoxSetting.URL_STARTUP, "version", WelcomeActivity.VER, "device", Build.MODEL);
	}
}
