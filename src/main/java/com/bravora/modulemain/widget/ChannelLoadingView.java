/*
 * Counts which channels are loading in a set. showLoading adds a channel and shows the spinner;
 * hideLoading removes it and hides the spinner only when no channel is left.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import java.util.HashSet;
import java.util.Set;

/**
 * The loading spinner over a video area: shown while any channel it was told about is loading.
 */
public class ChannelLoadingView extends ProgressBar {

    /**
     * Because this is a set, showing the same channel twice records it once. For example,
     * showLoading(1), showLoading(1), hideLoading(1) leaves the set empty and hides the spinner.
     */
    private final Set<Integer> mLoading = new HashSet<>();

    public ChannelLoadingView(Context context) {
        this(context, null);
    }

    public ChannelLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void showLoading(int channel) {
        mLoading.add(channel);
        setVisibility(View.VISIBLE);
    }

    /**
     * Removing a channel that was never added changes nothing, but the spinner still hides if the
     * set is empty.
     */
    public void hideLoading(int channel) {
        mLoading.remove(channel);
        if (mLoading.isEmpty()) {
            setVisibility(View.GONE);
        }
    }
}
