/*
 * Binds an X35BottomCheckDialogModel to a dialog layout: title and subtitle text and colour, left
 * and right button labels and visibility, and the visibility of an edit icon. setData, or a change
 * in one of the model's nine observable fields, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the object's lock. It re-reads only the
 * affected fields, moves its change listeners onto them, and writes the results into the views.
 * The views in slots 6 to 9 are only located, never written.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

public class X35MainDialogDevSettingRecordIntervalBindingImpl extends X35MainDialogDevSettingRecordIntervalBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bound values, each mapped to a fixed slot (6 to 9) of the
     * bindings array; mapBindings fills the remaining slots 0 to 5 with the root and the views
     * that carry bound attributes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.wheel_view, 6);
        sViewsWithIds.put(R.id.ll_energy_assess, 7);
        sViewsWithIds.put(R.id.iv_energy_assess, 8);
        sViewsWithIds.put(R.id.tv_energy_assess, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainDialogDevSettingRecordIntervalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the size of the bindings array, one entry per slot 0 to 9, which the private
        // constructor then casts to concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private X35MainDialogDevSettingRecordIntervalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observable fields this binding can listen to, one per
        // localFieldId 0 to 8 handled in onFieldChange; the casts must follow the slot numbers
        // mapBindings used, or a ClassCastException is thrown here.
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[4]
            , (com.bravora.commonutils.weight.ScrollTextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.contrarywind.view.WheelView) bindings[6]
            );
        // Clears the tags on the bound views and the root, so their tags no longer hold the values
        // used to locate them during mapping.
        this.ivRightIconEdit.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBtnLeft.setTag(null);
        this.tvBtnRight.setTag(null);
        this.tvSubTitle.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass of executeBindings writes every bound view,
        // even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value; 0x400 (flag 10)
                // is part of every mask tested in executeBindings, e.g. 0x601 = 0x400 | 0x200 |
                // 0x1, so every field is re-read and every view rewritten.
                mDirtyFlags = 0x400L;
        }
        // Schedules a pass of executeBindings instead of writing the views right away, so several
        // changes made together are applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change has not yet reached the views; executeBindings is
            // the only place that resets the value to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.data is accepted; any other id leaves the binding unchanged and returns false,
        // and a value of the wrong type throws ClassCastException in the cast.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.bravora.modulemain.x350.model.X35BottomCheckDialogModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.bravora.modulemain.x350.model.X35BottomCheckDialogModel Data) {
        // A null model is allowed: executeBindings then treats every field as absent, so the
        // buttons show the confirm and cancel strings, both colours become 0 and the edit icon is
        // INVISIBLE.
        this.mData = Data;
        synchronized(this) {
            // 0x200 (flag 9) is part of every field mask, so a new model makes the next pass
            // re-read all nine fields and move the listener registrations onto the new model's
            // observables.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings, and each
        // case sets dirty bit 1 << slot; e.g. titleColor is slot 8 and sets 0x100. Slot numbers,
        // cases and dirty bits must stay in step.
        switch (localFieldId) {
            case 0 :
                return onChangeDataRightBtnName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataRightBtnGone((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDataTitleName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeDataLeftBtnGone((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeDataLeftBtnName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeDataSubTitleColor((androidx.databinding.ObservableInt) object, fieldId);
            case 6 :
                return onChangeDataSubTitleName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeDataRightIconEdit((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeDataTitleColor((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataRightBtnName(androidx.databinding.ObservableField<java.lang.String> DataRightBtnName, int fieldId) {
        // ObservableField, ObservableBoolean and ObservableInt report a set() as a change of
        // BR._all; any other property id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataRightBtnGone(androidx.databinding.ObservableBoolean DataRightBtnGone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleName(androidx.databinding.ObservableField<java.lang.String> DataTitleName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLeftBtnGone(androidx.databinding.ObservableBoolean DataLeftBtnGone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataLeftBtnName(androidx.databinding.ObservableField<java.lang.String> DataLeftBtnName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSubTitleColor(androidx.databinding.ObservableInt DataSubTitleColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSubTitleName(androidx.databinding.ObservableField<java.lang.String> DataSubTitleName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataRightIconEdit(androidx.databinding.ObservableBoolean DataRightIconEdit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataTitleColor(androidx.databinding.ObservableInt DataTitleColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change that arrives while the
        // views are being written sets fresh bits and starts another pass, instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> dataRightBtnName = null;
        boolean dataRightBtnNameJavaLangObjectNull = false;
        int dataRightBtnGoneViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> dataTitleName = null;
        androidx.databinding.ObservableBoolean dataRightBtnGone = null;
        java.lang.String dataRightBtnNameGet = null;
        androidx.databinding.ObservableBoolean dataLeftBtnGone = null;
        java.lang.String dataTitleNameGet = null;
        int dataLeftBtnGoneViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> dataLeftBtnName = null;
        java.lang.String dataDataRightBtnNameGetTvBtnRightAndroi = null;
        java.lang.String dataSubTitleNameGet = null;
        boolean dataRightIconEditGet = false;
        // mData is read once into a local, so a setData on another thread cannot switch models
        // partway through the pass.
        com.bravora.modulemain.x350.model.X35BottomCheckDialogModel data = mData;
        int dataSubTitleColorGet = 0;
        boolean dataLeftBtnNameJavaLangObjectNull = false;
        int dataRightIconEditViewVISIBLEViewINVISIBLE = 0;
        java.lang.String dataLeftBtnNameGet = null;
        androidx.databinding.ObservableBoolean dataRightIconEdit = null;
        java.lang.String dataLeftBtnNameGetTvBtnLeftAndroidStr = null;
        int dataTitleColorGet = 0;
        androidx.databinding.ObservableInt dataSubTitleColor = null;
        androidx.databinding.ObservableInt dataTitleColor = null;
        boolean dataLeftBtnGoneGet = false;
        androidx.databinding.ObservableField<java.lang.String> dataSubTitleName = null;
        boolean dataRightBtnGoneGet = false;

        // 0x7ff covers flags 0 to 10, i.e. every input; a pass with none of them set writes
        // nothing.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each block runs when its own field bit, flag 9 (new model) or flag 10 (full refresh)
            // is set; 0x601 is bit 0 for rightBtnName plus 0x200 and 0x400.
            if ((dirtyFlags & 0x601L) != 0) {
                    if (data != null) {
                        // read data.rightBtnName
                        dataRightBtnName = data.rightBtnName;
                    }
                // Runs even when the field is null, so the listener on the previous model's field
                // is dropped when the model is null or replaced; while registered at slot 0, a
                // set() on this field reaches onFieldChange case 0.
                updateRegistration(0, dataRightBtnName);


                // With no model, no field or a null value, dataRightBtnNameGet stays null and the
                // confirm string is chosen further down.
                if (dataRightBtnName != null) {
                    // read data.rightBtnName.get()
                    dataRightBtnNameGet = dataRightBtnName.get();
                }


                // read data.rightBtnName.get() != null
                dataRightBtnNameJavaLangObjectNull = (dataRightBtnNameGet) != (null);
                if((dirtyFlags & 0x601L) != 0) {
                    if(dataRightBtnNameJavaLangObjectNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                    if (data != null) {
                        // read data.rightBtnGone
                        dataRightBtnGone = data.rightBtnGone;
                    }
                updateRegistration(1, dataRightBtnGone);


                // A missing model or field leaves dataRightBtnGoneGet false, so the right button
                // is VISIBLE; true gives GONE, which removes the button from the layout.
                if (dataRightBtnGone != null) {
                    // read data.rightBtnGone.get()
                    dataRightBtnGoneGet = dataRightBtnGone.get();
                }
                if((dirtyFlags & 0x602L) != 0) {
                    if(dataRightBtnGoneGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                // read data.rightBtnGone.get() ? View.GONE : View.VISIBLE
                dataRightBtnGoneViewGONEViewVISIBLE = ((dataRightBtnGoneGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (data != null) {
                        // read data.titleName
                        dataTitleName = data.titleName;
                    }
                // Registered at slot 2; a null title field or value gives null text on tvTitle.
                updateRegistration(2, dataTitleName);


                if (dataTitleName != null) {
                    // read data.titleName.get()
                    dataTitleNameGet = dataTitleName.get();
                }
            }
            if ((dirtyFlags & 0x608L) != 0) {
                    if (data != null) {
                        // read data.leftBtnGone
                        dataLeftBtnGone = data.leftBtnGone;
                    }
                updateRegistration(3, dataLeftBtnGone);


                // Works like rightBtnGone: absent or false keeps the left button VISIBLE, true
                // makes it GONE.
                if (dataLeftBtnGone != null) {
                    // read data.leftBtnGone.get()
                    dataLeftBtnGoneGet = dataLeftBtnGone.get();
                }
                if((dirtyFlags & 0x608L) != 0) {
                    if(dataLeftBtnGoneGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                // read data.leftBtnGone.get() ? View.GONE : View.VISIBLE
                dataLeftBtnGoneViewGONEViewVISIBLE = ((dataLeftBtnGoneGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x610L) != 0) {
                    if (data != null) {
                        // read data.leftBtnName
                        dataLeftBtnName = data.leftBtnName;
                    }
                updateRegistration(4, dataLeftBtnName);


                // A null name here falls back to the cancel string further down.
                if (dataLeftBtnName != null) {
                    // read data.leftBtnName.get()
                    dataLeftBtnNameGet = dataLeftBtnName.get();
                }


                // read data.leftBtnName.get() != null
                dataLeftBtnNameJavaLangObjectNull = (dataLeftBtnNameGet) != (null);
                if((dirtyFlags & 0x610L) != 0) {
                    if(dataLeftBtnNameJavaLangObjectNull) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                    if (data != null) {
                        // read data.subTitleColor
                        dataSubTitleColor = data.subTitleColor;
                    }
                updateRegistration(5, dataSubTitleColor);


                // With no model or field the colour stays 0, and setTextColor(0) draws the
                // subtitle fully transparent; the same holds for titleColor.
                if (dataSubTitleColor != null) {
                    // read data.subTitleColor.get()
                    dataSubTitleColorGet = dataSubTitleColor.get();
                }
            }
            if ((dirtyFlags & 0x640L) != 0) {
                    if (data != null) {
                        // read data.subTitleName
                        dataSubTitleName = data.subTitleName;
                    }
                updateRegistration(6, dataSubTitleName);


                if (dataSubTitleName != null) {
                    // read data.subTitleName.get()
                    dataSubTitleNameGet = dataSubTitleName.get();
                }
            }
            if ((dirtyFlags & 0x680L) != 0) {
                    if (data != null) {
                        // read data.rightIconEdit
                        dataRightIconEdit = data.rightIconEdit;
                    }
                updateRegistration(7, dataRightIconEdit);


                // Absent or false gives INVISIBLE, which hides the icon but keeps its space,
                // unlike the buttons, which use GONE.
                if (dataRightIconEdit != null) {
                    // read data.rightIconEdit.get()
                    dataRightIconEditGet = dataRightIconEdit.get();
                }
                if((dirtyFlags & 0x680L) != 0) {
                    if(dataRightIconEditGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                // read data.rightIconEdit.get() ? View.VISIBLE : View.INVISIBLE
                dataRightIconEditViewVISIBLEViewINVISIBLE = ((dataRightIconEditGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0x700 is bit 8 for titleColor plus flags 9 and 10.
            if ((dirtyFlags & 0x700L) != 0) {
                    if (data != null) {
                        // read data.titleColor
                        dataTitleColor = data.titleColor;
                    }
                updateRegistration(8, dataTitleColor);


                if (dataTitleColor != null) {
                    // read data.titleColor.get()
                    dataTitleColorGet = dataTitleColor.get();
                }
            }
        }
        // Computed after the read blocks because it needs their null test; e.g. rightBtnName
        // holding "OK" shows "OK", and null shows R.string.confirm from tvBtnRight's resources,
        // while an empty string is not null and shows an empty label.
        if ((dirtyFlags & 0x601L) != 0) {

                // read data.rightBtnName.get() != null ? data.rightBtnName.get() : @string/confirm
                dataDataRightBtnNameGetTvBtnRightAndroi = ((dataRightBtnNameJavaLangObjectNull) ? (dataRightBtnNameGet) : (tvBtnRight.getResources().getString(R.string.confirm)));
        }
        // Same rule for the left button: a null name shows R.string.cancel, anything else,
        // including an empty string, is shown as it is.
        if ((dirtyFlags & 0x610L) != 0) {

                // read data.leftBtnName.get() != null ? data.leftBtnName.get() : @string/cancel
                dataLeftBtnNameGetTvBtnLeftAndroidStr = ((dataLeftBtnNameJavaLangObjectNull) ? (dataLeftBtnNameGet) : (tvBtnLeft.getResources().getString(R.string.cancel)));
        }
        // batch finished
        if ((dirtyFlags & 0x680L) != 0) {

            // Each view is written only when one of its own inputs changed; e.g. a set() on
            // titleColor sets only 0x100, so the next pass touches only tvTitle's colour.
            this.ivRightIconEdit.setVisibility(dataRightIconEditViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBtnLeft, dataLeftBtnNameGetTvBtnLeftAndroidStr);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // Uses the same 0x608 mask as the read block, so the visibility is written only from a
            // value that was just computed.
            this.tvBtnLeft.setVisibility(dataLeftBtnGoneViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBtnRight, dataDataRightBtnNameGetTvBtnRightAndroi);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.tvBtnRight.setVisibility(dataRightBtnGoneViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubTitle, dataSubTitleNameGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.tvSubTitle.setTextColor(dataSubTitleColorGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, dataTitleNameGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // Like the subtitle colour, this is written even when the value is 0, so a missing
            // model leaves the title transparent.
            this.tvTitle.setTextColor(dataTitleColorGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.rightBtnName
        flag 1 (0x2L): data.rightBtnGone
        flag 2 (0x4L): data.titleName
        flag 3 (0x8L): data.leftBtnGone
        flag 4 (0x10L): data.leftBtnName
        flag 5 (0x20L): data.subTitleColor
        flag 6 (0x40L): data.subTitleName
        flag 7 (0x80L): data.rightIconEdit
        flag 8 (0x100L): data.titleColor
        flag 9 (0x200L): data
        flag 10 (0x400L): null
        flag 11 (0x800L): data.rightBtnName.get() != null ? data.rightBtnName.get() : @string/confirm
        flag 12 (0x1000L): data.rightBtnName.get() != null ? data.rightBtnName.get() : @string/confirm
        flag 13 (0x2000L): data.leftBtnGone.get() ? View.GONE : View.VISIBLE
        flag 14 (0x4000L): data.leftBtnGone.get() ? View.GONE : View.VISIBLE
        flag 15 (0x8000L): data.rightBtnGone.get() ? View.GONE : View.VISIBLE
        flag 16 (0x10000L): data.rightBtnGone.get() ? View.GONE : View.VISIBLE
        flag 17 (0x20000L): data.rightIconEdit.get() ? View.VISIBLE : View.INVISIBLE
        flag 18 (0x40000L): data.rightIconEdit.get() ? View.VISIBLE : View.INVISIBLE
        flag 19 (0x80000L): data.leftBtnName.get() != null ? data.leftBtnName.get() : @string/cancel
        flag 20 (0x100000L): data.leftBtnName.get() != null ? data.leftBtnName.get() : @string/cancel
    flag mapping end*/
}
