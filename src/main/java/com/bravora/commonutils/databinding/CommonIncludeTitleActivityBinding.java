/*
 * Finds the background frame, the back-button frame and the title text of the included title bar
 * under a page's root view, once, and exposes them as fields.
 */
package com.bravora.commonutils.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bravora.commonutils.R;

/**
 * View binding of common_include_title_activity (the title bar). bind takes the root of the page
 * that includes it.
 */
public class CommonIncludeTitleActivityBinding implements ViewBinding {

    private final View rootView;
    public final FrameLayout commonTitleBgFl;
    public final FrameLayout commonTitleBackFl;
    public final TextView commonTitleTv;

    /**
     * rootView may be the page root rather than the title bar itself; findViewById searches its
     * whole subtree and gives null for a missing id.
     */
    private CommonIncludeTitleActivityBinding(View rootView) {
        this.rootView = rootView;
        commonTitleBgFl = rootView.findViewById(R.id.common_title_bg_fl);
        commonTitleBackFl = rootView.findViewById(R.id.common_title_back_fl);
        commonTitleTv = rootView.findViewById(R.id.common_title_tv);
    }

    public static CommonIncludeTitleActivityBinding bind(View rootView) {
        return new CommonIncludeTitleActivityBinding(rootView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
