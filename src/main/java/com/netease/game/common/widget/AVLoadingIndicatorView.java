/*
 * Draws one filled, anti-aliased circle centred in the view. It is white until setIndicatorColor
 * changes it.
 */
package com.netease.game.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: a dot in the indicator colour.
 */
public class AVLoadingIndicatorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	public void setIndicatorColor(int color) {
		paint.setColor(color);
		// Invalidating makes the view redraw the dot in the new colour.
		invalidate();
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is a quarter of the shorter side, so a 100 by 60 view gets a dot of radius
		// 15.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f, paint);
	}
}
