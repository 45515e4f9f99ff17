package com.garrora.cphone.service;

import android.content.Context;

public class SharedPreferencesService {
	public SharedPreferencesService(Context context) {
	}

	public boolean isEverytime_Tip() { return true; }
	public boolean isOnlyonce_Tip() { return false; }
	public boolean isNotforever_Tip() { return false; }
	public void setEverytime_Tip(boolean b) { }
	public void setisOnlyonce_Tip(boolean b) { }
	public void setisNotforever_Tip(boolean b) { }
}
