package com.garrora.cphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FlowIndicator extends View {
	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) { }
	public void setSeletion(int index) { }
}
