/*
 * Shifts all of TextView's drawing right so that the text and the left drawable together sit in
 * the middle of the width inside the padding.
 */
package com.evdazo.f3.android.util.udview.textwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** 左侧图标和文字一起居中的 TextView (gravity 取 left|center_vertical) */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		float w = getPaint().measureText(getText().toString());
		if (left != null) {
			// The icon's width and the gap after it belong to the block being centred.
			w += left.getIntrinsicWidth() + getCompoundDrawablePadding();
		}
		canvas.save();
		// Shift is half of the free space. With width 300, padding 10 on each side and a block of
		// 180, it moves (300-20-180)/2 = 50 px.
		canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2, 0);
		super.onDraw(canvas);
		canvas.restore();
	}
}
