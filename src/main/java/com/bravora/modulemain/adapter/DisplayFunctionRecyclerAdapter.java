package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of function buttons. Each shows its label, looks pressed or disabled as its
 * FunctionViewInfo says, and reports clicks, layout and touches to the listener.
 */
public class DisplayFunctionRecyclerAdapter extends RecyclerView.Adapter<DisplayFunctionRecyclerAdapter.Holder> {

    public interface FunctionViewStateListener {
        /**
         * Returns true when the click was consumed (a one-shot button). The pressed state is the
         * listener's to set (setPressStatus); the adapter leaves it as it is.
         */
        boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position);

        void onFunctionViewLayout(View parent, FunctionViewInfo function, int index);

        boolean onFunctionViewTouch(View targetView, FunctionViewInfo function, int index, MotionEvent event);
    }

    private final Context mContext;
    /** The page's own list of buttons: what the page adds to it or removes shows at the next refresh. */
    private List<FunctionViewInfo> mData = new ArrayList<>();
    private FunctionViewStateListener mListener;
    private int mViewType;
    private int mItemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mShowOtherStyleImage;

    public DisplayFunctionRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    /** The other (grid) style: buttons on a light tile instead of the plain row. */
    public void setShowOtherStyleImage(boolean showOtherStyleImage) {
        mShowOtherStyleImage = showOtherStyleImage;
    }

    /**
     * Gives the buttons equal widths: the row width shared by two buttons per pair (the pages pass
     * 2 pairs for four buttons in view); 0 pairs leaves each button its own width.
     */
    public void setSameMarginLayout(int pairs, int width) {
        mItemWidth = pairs > 0 && width > 0 ? width / Math.max(pairs * 2, 1) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setAutoLayout(int pairs, int width) {
        setSameMarginLayout(pairs, width);
    }

    public void setFunctionViewStateListener(FunctionViewStateListener listener) {
        mListener = listener;
    }

    public void setData(List<FunctionViewInfo> data) {
        mData = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * The keys are measured again with the row: a key laid out 0 px high while the row had no room
     * (the first measure after a turn upright is at the landscape size) would else keep that height.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(8, 16, 8, 16);
        tv.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FunctionViewInfo info = mData.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setId(info.getKey());
        tv.setText(info.getNameRes());
        tv.setEnabled(info.isEnabled());
        tv.setSelected(info.isPressed());
        tv.setAlpha(info.isEnabled() ? 1f : 0.4f);
        tv.setBackgroundResource(mShowOtherStyleImage ? R.color.src_white : 0);
        tv.setTextColor(mContext.getResources().getColor(info.isPressed() ? R.color.function_key_pressed : R.color.function_key_normal));
        tv.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION && mData.get(pos).isEnabled()) {
                mListener.onFunctionViewClicked(v, mData.get(pos), pos);
            }
        });
        tv.setOnTouchListener((v, event) -> {
            int pos = holder.getAdapterPosition();
            return mListener != null && pos != RecyclerView.NO_POSITION
                    && mListener.onFunctionViewTouch(v, mData.get(pos), pos, event);
        });
        if (mListener != null) {
            mListener.onFunctionViewLayout(tv, info, position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
