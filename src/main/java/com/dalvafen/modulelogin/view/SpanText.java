package com.dalvafen.modulelogin.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A text in which one part (set by setSpanText) can be made a coloured, underlined link.
 */
public class SpanText extends SpannableString {

    private int mStart;
    private int mEnd;

    public SpanText(String text) {
        super(text);
    }

    /** Marks the first occurrence of the part; a part not in the text marks nothing. */
    public SpanText setSpanText(String part) {
        mStart = Math.max(0, toString().indexOf(part));
        mEnd = toString().contains(part) ? mStart + part.length() : mStart;
        return this;
    }

    public SpanText setClickableUnderline(int color, View.OnClickListener listener) {
        setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(true);
            }
        }, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
