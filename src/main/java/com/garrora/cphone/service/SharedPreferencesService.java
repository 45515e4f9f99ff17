/*
 * Reads and writes three separate boolean flags in the private "cbox_settings" preferences.
 * Nothing here keeps the flags mutually exclusive, so a caller picking one option must clear the
 * other two itself.
 */
package com.garrora.cphone.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The network-tip choice: ask every time, ask only once, or never ask. Asking every time is the
 * default.
 */
public class SharedPreferencesService {
	private static final String EVERYTIME = "everytime_tip";
	private static final String ONLYONCE = "onlyonce_tip";
	private static final String NOTFOREVER = "notforever_tip";

	private final SharedPreferences sp;

	public SharedPreferencesService(Context context) {
		sp = context.getSharedPreferences("cbox_settings", Context.MODE_PRIVATE);
	}

	public boolean isEverytime_Tip() {
		return sp.getBoolean(EVERYTIME, true);
	}

	public boolean isOnlyonce_Tip() {
		return sp.getBoolean(ONLYONCE, false);
	}

	public boolean isNotforever_Tip() {
		return sp.getBoolean(NOTFOREVER, false);
	}

	public void setEverytime_Tip(boolean b) {
		// commit() writes synchronously on the calling thread. Each setter is its own write, so
		// setting all three flags takes three disk writes.
		sp.edit().putBoolean(EVERYTIME, b).commit();
	}

	public void setOnlyonce_Tip(boolean b) {
		sp.edit().putBoolean(ONLYONCE, b).commit();
	}

	public void setNotforever_Tip(boolean b) {
		sp.edit().putBoolean(NOTFOREVER, b).commit();
	}
}
