/*
 * Draws a horizontal row of count equal dots and highlights the one at index seleted. setCount
 * triggers a new layout because the width changes, while setSeletion only repaints. Dot size, gap,
 * radius and colours come from the FlowIndicator XML attributes.
 */
package com.garrora.cphone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garrora.cphone.R;

/**
 * A row of count dots (小圆点); the selected one is drawn in point_seleted_color.
 */
public class FlowIndicator extends View {
	private int count;
	private float space, size, radius;
	private int seletedColor, normalColor;
	private int seleted;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
		count = a.getInteger(R.styleable.FlowIndicator_count, 0);
		// The defaults 6 and 8 are pixels; the radius defaults to half the dot size, so
		// neighbouring dots just fill their slots.
		space = a.getDimension(R.styleable.FlowIndicator_space, 6);
		size = a.getDimension(R.styleable.FlowIndicator_point_size, 8);
		seletedColor = a.getColor(R.styleable.FlowIndicator_point_seleted_color, 0xffff6600);
		normalColor = a.getColor(R.styleable.FlowIndicator_point_normal_color, Color.WHITE);
		radius = a.getDimension(R.styleable.FlowIndicator_point_radius, size / 2);
		a.recycle();
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		seleted = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is count dots plus count-1 gaps plus padding: count 3, size 8 and space 6 give 24
		// + 12 = 36 px. max() keeps a count of 0 from subtracting a gap.
		int w = (int) (count * size + Math.max(count - 1, 0) * space) + getPaddingLeft() + getPaddingRight();
		int h = (int) size + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seleted ? seletedColor : normalColor);
			// Dot i is centred at paddingLeft + i*(size+space) + size/2, for example 2*14 + 4 = 32
			// with the defaults; a seleted index outside 0..count-1 highlights no dot.
			canvas.drawCircle(getPaddingLeft() + i * (size + space) + size / 2, cy, radius, paint);
		}
	}
}
