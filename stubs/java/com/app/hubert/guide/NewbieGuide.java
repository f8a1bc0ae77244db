/*
 * Stand-in for the NewbieGuide library (not served here): a guide page laid over the activity,
 * masking the screen except its highlighted views, until removed.
 */
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
