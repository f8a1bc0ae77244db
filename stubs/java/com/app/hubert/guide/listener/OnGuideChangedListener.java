/*
 * Stand-in for the NewbieGuide library (not served here): a guide page laid over the activity,
 * masking the screen except its highlighted views, until removed.
 */
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
