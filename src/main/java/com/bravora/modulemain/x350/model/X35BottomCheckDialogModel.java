/*
 * Holds the observable state of a bottom check-list dialog, with dialog-level labels, colours and
 * button visibility, plus a list of `Item` rows. Bound layouts read these fields; each `Item`
 * forwards its edit and delete actions to the listener set on that row. `X35SettingListAdapter`
 * builds a fresh `Item` for each settings row it binds, and the detection alarm page's check-list
 * dialog binds the rows in `listData`.
 */
package com.bravora.modulemain.x350.model;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a bottom check-list dialog: title, subtitle, the two buttons and the rows. The right
 * button is hidden unless a dialog asks for it.
 */
public class X35BottomCheckDialogModel {
    public final ObservableField<String> titleName = new ObservableField<>();
    public final ObservableField<String> subTitleName = new ObservableField<>();
    public final ObservableField<String> leftBtnName = new ObservableField<>();
    public final ObservableField<String> rightBtnName = new ObservableField<>();
    /**
     * Colours are ARGB ints with full alpha. The subtitle default 0xFF8A8F94 is the same value the
     * settings adapter gives section titles.
     */
    public final ObservableInt titleColor = new ObservableInt(0xFF2A363E);
    public final ObservableInt subTitleColor = new ObservableInt(0xFF8A8F94);
    /**
     * Only the right button starts hidden; the left button shows unless a caller sets this to
     * true.
     */
    public final ObservableBoolean leftBtnGone = new ObservableBoolean(false);
    public final ObservableBoolean rightBtnGone = new ObservableBoolean(true);
    public final ObservableBoolean rightIconEdit = new ObservableBoolean(false);
    /**
     * This is a plain list, so adding or removing rows is not announced to bound views. Only the
     * fields inside each row are observable, and an adapter reading this list sees its size at the
     * time it asks.
     */
    public final List<Item> listData = new ArrayList<>();

    public X35BottomCheckDialogModel() {
    }

    /**
     * Sets only the title; every other field keeps the defaults above.
     */
    public X35BottomCheckDialogModel(String titleName) {
        this.titleName.set(titleName);
    }

    /**
     * One row: title, subtitle, a check mark and optional right text and icons. The edit and delete
     * icons report to the row's listener.
     */
    public static class Item {
        public final ObservableField<String> key = new ObservableField<>();
        public final ObservableField<String> titleName = new ObservableField<>();
        public final ObservableField<String> subtitleText = new ObservableField<>();
        public final ObservableField<String> titleAppendDesc = new ObservableField<>();
        public final ObservableField<String> labelText = new ObservableField<>();
        public final ObservableField<String> rightText = new ObservableField<>();
        public final ObservableBoolean isChecked = new ObservableBoolean(false);
        public final ObservableBoolean checkboxShow = new ObservableBoolean(false);
        public final ObservableBoolean subTitleHide = new ObservableBoolean(false);
        public final ObservableBoolean nextIconShow = new ObservableBoolean(false);
        public final ObservableBoolean rightIconDelete = new ObservableBoolean(false);
        public final ObservableBoolean rightIconEdit = new ObservableBoolean(false);
        public final ObservableBoolean itemClickable = new ObservableBoolean(true);
        public final ObservableBoolean titleRightIcon = new ObservableBoolean(false);
        public final ObservableBoolean rightTextShow = new ObservableBoolean(true);
        public final ObservableInt titleColor = new ObservableInt(0xFF2A363E);
        public final ObservableInt subtitleColor = new ObservableInt(0xFF8A8F94);
        public final ObservableInt rightTextColor = new ObservableInt(0xFF8A8F94);
        public final ObservableFloat itemAlpha = new ObservableFloat(1f);
        /**
         * Fixed at construction. The settings adapter always passes 1.
         */
        public final int type;
        /**
         * Stays null until `setOnItemActionListener` is called. Until then `onItemEdit` and
         * `onItemDelete` do nothing.
         */
        private OnItemActionListener mListener;

        /**
         * Key, title and subtitle are stored as given; null values are kept as null.
         */
        public Item(int type, String title, String subtitle, String key) {
            this.type = type;
            this.titleName.set(title);
            this.subtitleText.set(subtitle);
            this.key.set(key);
        }

        public void setOnItemActionListener(OnItemActionListener listener) {
            mListener = listener;
        }

        /**
         * Passes this row itself to the listener, so the handler can tell rows apart by `key` or
         * `type`.
         */
        public void onItemEdit() {
            if (mListener != null) {
                mListener.onEdit(this);
            }
        }

        public void onItemDelete() {
            if (mListener != null) {
                mListener.onDelete(this);
            }
        }
    }

    /**
     * Gets the `Item` whose edit or delete action fired.
     */
    public interface OnItemActionListener {
        void onEdit(Item item);

        void onDelete(Item item);
    }
}
