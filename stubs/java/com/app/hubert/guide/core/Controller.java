/*
 * Stand-in for the NewbieGuide library (not served here): a guide page laid over the activity,
 * masking the screen except its highlighted views, until removed.
 */
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class Controller {

    private final Builder mBuilder;
    private FrameLayout mOverlay;

    Controller(Builder builder) {
        mBuilder = builder;
    }

    public boolean isShowing() {
        return mOverlay != null;
    }

    /** Lays the first page over the fragment's activity. */
    public void show() {
        // The builder's label and alwaysShow are never read here, so the guide shows on every
        // call, unlike NewbieGuide, which remembers a label it has shown and skips it unless
        // alwaysShow is set.
        if (mOverlay != null || mBuilder.pages.isEmpty() || mBuilder.fragment.getActivity() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) mBuilder.fragment.requireActivity().getWindow().getDecorView();
        // Only the first page is ever shown, and a click removes the whole guide, unlike
        // NewbieGuide, which moves on to the next page.
        GuidePage page = mBuilder.pages.get(0);
        mOverlay = new Mask(decor.getContext(), page, decor);
        if (page.isEverywhereCancelable()) {
            mOverlay.setOnClickListener(v -> remove());
        } else {
            mOverlay.setClickable(true);
        }
        if (page.getLayoutRes() != 0) {
            View content = LayoutInflater.from(decor.getContext()).inflate(page.getLayoutRes(), mOverlay, false);
            mOverlay.addView(content);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(content, this);
            }
        }
        decor.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mBuilder.listener != null) {
            mBuilder.listener.onShowed(this);
        }
    }

    public void remove() {
        if (mOverlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mOverlay.getParent();
        if (parent != null) {
            parent.removeView(mOverlay);
        }
        mOverlay = null;
        if (mBuilder.listener != null) {
            mBuilder.listener.onRemoved(this);
        }
    }

    @SuppressLint("ViewConstructor")
    private static class Mask extends FrameLayout {
        private final GuidePage mPage;
        private final View mRoot;

        Mask(Context context, GuidePage page, View root) {
            super(context);
            mPage = page;
            mRoot = root;
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(0xb3, 0, 0, 0));
            // Nothing is cut out of the mask, so highlighted views stay dimmed, unlike
            // NewbieGuide, which clears each highlight's area.
            for (HighLight highLight : mPage.getHighLights()) {
                RectF rect = highLight.getRectF(mRoot);
                if (highLight.getOptions() != null && highLight.getOptions().getOnHighlightDrewListener() != null) {
                    highLight.getOptions().getOnHighlightDrewListener().onHighlightDrew(canvas, rect);
                }
            }
            super.onDraw(canvas);
        }
    }
}
