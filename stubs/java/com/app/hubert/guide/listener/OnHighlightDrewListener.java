/*
 * Stand-in for the NewbieGuide library (not served here): a guide page laid over the activity,
 * masking the screen except its highlighted views, until removed.
 */
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
