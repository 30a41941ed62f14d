/*
 * TextView that passes pinned text to a StickListener for highlighting only when isTop is set and
 * a listener is present; otherwise the text is shown unchanged.
 */
package com.evdazo.f3.android.corea.ui.MsgInput;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/** 显示话题文字；置顶的文字交给 StickListener 加标记 */
public class FaceTextView extends TextView {

	public interface StickListener {
		SpannableStringBuilder applyStickHighlightText(SpannableString string);
	}

	private StickListener mStickListener;

	public FaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStickListener(StickListener l) {
		mStickListener = l;
	}

	public void setStickText(CharSequence text, boolean isTop) {
		if (isTop && mStickListener != null) {
			// Wrapping in SpannableString gives the listener a text that accepts spans; it returns
			// the marked-up builder that is shown.
			setText(mStickListener.applyStickHighlightText(new SpannableString(text)));
		} else {
			setText(text);
		}
	}
}
