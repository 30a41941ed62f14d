/*
 * Prefixes message text with a stick badge for FaceTextView: applyStickHighlightText puts an
 * ImageSpan of the stick drawable over the first of two spaces and appends the given text after
 * them.
 */
package com.evdazo.f3.android.module.snsc.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.evdazo.f3.android.corea.ui.MsgInput.FaceTextView;
import com.evdazo.f3.ec690552.android.R;

public class SnscStickListener implements FaceTextView.StickListener {

    Context context;

    public SnscStickListener(Context context) {
        this.context = context;
    }
    @Override
    public SpannableStringBuilder applyStickHighlightText(SpannableString string) {
        // Only the first space is covered by the image; the second stays as a gap between the
        // badge and the text.
        SpannableStringBuilder style = new SpannableStringBuilder("  ");
        Drawable drawable = context.getResources().getDrawable(R.drawable.module_snsc_stick);
        drawable.setBounds(0, -20, 120, 40);//左0，上-20，右120，下40
        style.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.append(string);
        return style;
    }
}
