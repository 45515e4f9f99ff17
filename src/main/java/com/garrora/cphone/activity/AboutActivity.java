package com.garrora.cphone.activity;

import android.app.Activity;

public class AboutActivity extends Activity {
}
