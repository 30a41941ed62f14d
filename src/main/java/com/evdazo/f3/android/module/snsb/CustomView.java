/*
 * ImageView that can be declared in layout XML through its two-argument constructor; stopAnimation
 * clears any animation running on the view.
 */
package com.evdazo.f3.android.module.snsb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 语音评论播放时带动画的图标 */
public class CustomView extends ImageView {

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void stopAnimation() {
		clearAnimation();
	}
}
