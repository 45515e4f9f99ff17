/*
 * Shows the about page, whose version label is the version text followed by the app's versionName;
 * if the package lookup fails, the error is only printed and the label keeps the layout's text.
 */
package com.garrora.cphone.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.garrora.cphone.R;

/**
 * 关于
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about);
		try {
			((TextView) findViewById(R.id.about_version)).setText(getString(R.string.more_about_version)
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
