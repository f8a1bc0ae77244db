/*
 * Feeds a RecyclerView with LocalAudioAnswerInfo rows inflated from a row layout. The Chinese or
 * English name is picked by LanguageUtil.isZh, the name colour depends on the mode, and a record
 * tag shows only for answers that came from a recording. addMessageItems replaces the whole list
 * and refreshes all rows. A click reports the holder's adapter position at click time.
 */
package com.bravora.modulemain.feature.binocular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.R;
import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice answers a doorbell can play, one row each with its name in the app's language; a tap
 * reports the row's index. In landscape mode (MODE_LAND) the rows are drawn light on the dark
 * pop-up.
 */
public class X35BinocularMessageAdapter extends RecyclerView.Adapter<X35BinocularMessageAdapter.ViewHolder> {

    /**
     * Only this value selects the light text; any other mode uses the regular colour.
     */
    public static final int MODE_LAND = 3;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final Context mContext;
    private final int mMode;
    private final List<LocalAudioAnswerInfo> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public X35BinocularMessageAdapter(Context context, int mode) {
        mContext = context;
        mMode = mode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the given answers in place of those shown before. */
    public void addMessageItems(List<LocalAudioAnswerInfo> items) {
        // Copying means later changes to the caller's list don't reach the rows; a null list
        // throws here, before mItems is cleared.
        List<LocalAudioAnswerInfo> copy = new ArrayList<>(items);
        mItems.clear();
        mItems.addAll(copy);
        // Refreshes every row, since the list is replaced as a whole rather than by range.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.x35_main_item_binocular_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LocalAudioAnswerInfo info = mItems.get(position);
        holder.mNameTv.setText(LanguageUtil.isZh(mContext) ? info.getAudioNameCN() : info.getAudioNameEN());
        // The mode is fixed in the constructor, so every row of one adapter uses the same colour.
        holder.mNameTv.setTextColor(mContext.getResources().getColor(mMode == MODE_LAND ? R.color.src_white : R.color.src_text_c1));
        holder.mRecordTv.setVisibility(info.isFromRecord() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Read at click time rather than taken from position, because the row may have moved
            // since binding. NO_POSITION (for example, right after notifyDataSetChanged and before
            // the next layout) drops the click.
            int index = holder.getAdapterPosition();
            if (mListener != null && index != RecyclerView.NO_POSITION) {
                mListener.onItemClick(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Finds the two text views once per holder, so binding doesn't search the row's view tree each
     * time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameTv;
        final TextView mRecordTv;

        ViewHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.binocular_message_name_tv);
            mRecordTv = itemView.findViewById(R.id.binocular_message_record_tv);
        }
    }
}
