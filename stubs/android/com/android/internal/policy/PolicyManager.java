package com.android.internal.policy;

import android.content.Context;
import android.view.Window;

/**
 * Stands for the platform's PolicyManager, removed in API 23: player/MediaController and
 * BackMediaController find makeNewWindow here by reflection to make their floating window.
 */
public class PolicyManager {
	public static Window makeNewWindow(Context context) {
		return new PhoneWindow(context);
	}
}
