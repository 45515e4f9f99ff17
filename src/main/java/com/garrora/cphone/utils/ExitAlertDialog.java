package com.garrora.cphone.utils;

import android.app.AlertDialog;
import android.content.Context;

public class ExitAlertDialog extends AlertDialog {
	public ExitAlertDialog(Context context) {
		super(context);
	}
}
