package com.bravora.modulemain.helper.display;

import android.util.SparseArray;

import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry of a page's function buttons by key: each key has one FunctionViewInfo whose
 * pressed and enabled state every row showing it shares. Rows (adapters) bound here are refreshed
 * when a state changes.
 */
public abstract class DisplayFunctionViewHelper {

    private final SparseArray<FunctionViewInfo> mFunctionViews = new SparseArray<>();
    private final List<DisplayFunctionRecyclerAdapter> mAdapters = new ArrayList<>();
    private boolean mSetEnable = true;

    /** The label of the button with this key. */
    protected abstract int getFunctionName(int key);

    public FunctionViewInfo getFunctionView(int key) {
        FunctionViewInfo info = mFunctionViews.get(key);
        if (info == null) {
            info = new FunctionViewInfo(key, getFunctionName(key));
            mFunctionViews.put(key, info);
        }
        return info;
    }

    public void setPressStatus(int key, boolean pressed, boolean refresh) {
        setPressStatus(getFunctionView(key), pressed, refresh);
    }

    public void setPressStatus(FunctionViewInfo info, boolean pressed, boolean refresh) {
        if (info == null) {
            return;
        }
        info.setPressed(pressed);
        notifyAdapters();
    }

    /** Enables or disables every button except the excluded keys. */
    public void setEnableStatus(boolean enable, int... excludedKeys) {
        mSetEnable = enable;
        for (int i = 0; i < mFunctionViews.size(); i++) {
            FunctionViewInfo info = mFunctionViews.valueAt(i);
            boolean excluded = false;
            if (excludedKeys != null) {
                for (int key : excludedKeys) {
                    if (key == info.getKey()) {
                        excluded = true;
                        break;
                    }
                }
            }
            if (!excluded) {
                info.setEnabled(enable);
            }
        }
        notifyAdapters();
    }

    /** Enables this one button again. */
    public void setEnableStatus(FunctionViewInfo info) {
        setEnableStatus(info, true);
    }

    public void setEnableStatus(FunctionViewInfo info, boolean enable) {
        if (info == null) {
            return;
        }
        info.setEnabled(enable);
        notifyAdapters();
    }

    /** The state the last setEnableStatus over all buttons left them in. */
    public boolean isSetEnable() {
        return mSetEnable;
    }

    public void updateAdapterData(DisplayFunctionRecyclerAdapter adapter, List<FunctionViewInfo> list, boolean refresh) {
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    public void bindAdapter2View(DisplayFunctionRecyclerAdapter adapter) {
        if (adapter != null && !mAdapters.contains(adapter)) {
            mAdapters.add(adapter);
        }
    }

    /** Puts the button with this key into the row at insertIndex (once) and shows the row again. */
    public void bindView(int key, List<FunctionViewInfo> list, int insertIndex, boolean refresh, DisplayFunctionRecyclerAdapter adapter) {
        FunctionViewInfo info = getFunctionView(key);
        if (!list.contains(info)) {
            list.add(Math.max(0, Math.min(insertIndex, list.size())), info);
        }
        bindAdapter2View(adapter);
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    public void bindView(int key, List<FunctionViewInfo> list, DisplayFunctionRecyclerAdapter adapter) {
        bindView(key, list, list.size(), false, adapter);
    }

    public void unbindView(int key, List<FunctionViewInfo> list) {
        if (list.remove(getFunctionView(key))) {
            notifyAdapters();
        }
    }

    private void notifyAdapters() {
        for (DisplayFunctionRecyclerAdapter adapter : mAdapters) {
            adapter.notifyDataSetChanged();
        }
    }
}
