package com.bravora.modulemain.helper.display;

import android.view.View;

/**
 * Shows and hides one view of a display page.
 */
public class ViewHelper {

    protected final View mView;

    public ViewHelper(View view) {
        mView = view;
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
    }

    public void gone() {
        mView.setVisibility(View.GONE);
    }
}
