package com.garrora.cphone.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CBoxService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
