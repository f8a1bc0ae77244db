/*
 * Binds one X35BottomCheckDialogModel.Item to a row layout made of a checkbox, four image views,
 * five text views and a ConstraintLayout root. It keeps those views in step with the item's
 * observable fields, and it writes checkbox toggles back into item.isChecked. Setting the item, or
 * a change in any of its 18 observables, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits, re-reads only the affected values,
 * re-registers listeners on the current observables and pushes the results to the views. Clicks on
 * the delete and edit icons come back through _internalCallbackOnClick and go to whichever item is
 * held at that moment.
 */
package com.bravora.modulemain.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.bravora.modulemain.BR;

/**
 * Also acts as the click-listener target, so both icon listeners can share one dispatch method
 * keyed by an integer source id.
 */
public class X35MainItemDevSettingDialogSelectBindingImpl extends X35MainItemDevSettingDialogSelectBinding implements com.bravora.modulemain.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because no view is looked up by id alone; every view in the binding array comes from a
     * tagged layout element.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With both tables null, mapBindings finds views only through the tags written into the
        // layout.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback32;
    /**
     * The two icon click listeners are built once in the constructor and attached on the first
     * full bind. mCallback31 carries source id 1, which leads to onItemEdit, and mCallback32
     * carries source id 2, which leads to onItemDelete.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback31;
    // Inverse Binding Event Handlers
    private InverseBindingListener itemCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the checkbox's checked state changes, because executeBindings hands this
        // listener to CompoundButtonBindingAdapter.setListeners. It reads the widget state first,
        // then copies it into item.isChecked. That ObservableBoolean's own notification then marks
        // bit 0x40 and schedules a rebind, which puts the same value back onto the checkbox.
        @Override
        public void onChange() {
            // Inverse of item.isChecked.get()
            //         is item.isChecked.set((boolean) callbackArg_0)
            boolean itemCheckboxAndroidCheckboxChecked = itemCheckbox.isChecked();
            // item
            com.bravora.modulemain.x350.model.X35BottomCheckDialogModel.Item item = mItem;
            // item != null
            boolean itemJavaLangObjectNull = false;
            // item.isChecked
            androidx.databinding.ObservableBoolean itemIsChecked = null;
            // item.isChecked != null
            boolean itemIsCheckedJavaLangObjectNull = false;



            // mItem is read once into a local, so a concurrent setItem cannot swap the item
            // between the null check and the write.
            itemJavaLangObjectNull = (item) != (null);
            if (itemJavaLangObjectNull) {


                itemIsChecked = item.isChecked;

                // A toggle made while no item or no isChecked observable is bound is simply
                // dropped; the checkbox keeps its new state but nothing is stored.
                itemIsCheckedJavaLangObjectNull = (itemIsChecked) != (null);
                if (itemIsCheckedJavaLangObjectNull) {




                    // Writing through ObservableBoolean.set notifies only when the value actually
                    // differs, so re-applying an equal value does not start another change cycle.
                    itemIsChecked.set(((boolean) (itemCheckboxAndroidCheckboxChecked)));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated view tree and fills an array of 11 slots by layout tag. Slot
     * 0 is the root, and slots 1 to 10 are the views passed to the superclass below.
     */
    public X35MainItemDevSettingDialogSelectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The 18 passed up is the number of observable registration slots, one for each localFieldId
     * handled in onFieldChange (0 through 17). The array indexes here must match the tags
     * mapBindings used, or the casts fail at runtime.
     */
    private X35MainItemDevSettingDialogSelectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 18
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clearing each view's tag removes the binding marker left by the layout, which frees the
        // tag for other use once the views are mapped.
        this.itemCheckbox.setTag(null);
        this.ivNextArrow.setTag(null);
        this.ivRightIconDelete.setTag(null);
        this.ivRightIconEdit.setTag(null);
        this.ivTitleRightIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLabel.setTag(null);
        this.tvRight.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTitleAppendDesc.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up again from
        // that view.
        setRootTag(root);
        // listeners
        mCallback32 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 2);
        // The integer passed here becomes the sourceId that _internalCallbackOnClick switches on,
        // so these numbers and the switch cases must stay paired.
        mCallback31 = new com.bravora.modulemain.generated.callback.OnClickListener(this, 1);
        // Forces the first full bind. It also replaces the all-ones initial value of mDirtyFlags
        // with only the full-rebind bit.
        invalidateAll();
    }

    /**
     * Marks everything for rebinding with a single bit. Every mask tested in executeBindings
     * includes 0x80000, so this one bit recomputes every value and also reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any field bits already pending are redundant because
                // 0x80000 alone already covers them.
                mDirtyFlags = 0x80000L;
        }
        requestRebind();
    }

    /**
     * Reports whether any dirty bit, from a field, the item or a full invalidate, is still waiting
     * for executeBindings to clear it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that the setters use, so a flag set on another thread is
            // seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry point for setting a layout variable by BR id. The only variable this layout
     * declares is item.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.x350.model.X35BottomCheckDialogModel.Item) variable);
        }
        else {
            // Returning false tells the caller that this layout does not declare the given id;
            // nothing is stored or invalidated.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the bound item and schedules a rebind. It does not unregister the old item's
     * observables here; executeBindings does that through updateRegistration when it re-reads each
     * field.
     */
    @Override
    public void setItem(@Nullable com.bravora.modulemain.x350.model.X35BottomCheckDialogModel.Item Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x40000 is part of every per-field mask (0xc0000 | field bit), so a new item,
            // including null, makes every field be re-read.
            mDirtyFlags |= 0x40000L;
        }
        // Tells observers of this binding, if any are registered, that its item property changed.
        notifyPropertyChanged(BR.item);
        // Defers the view updates to the next frame instead of applying them inside this call, so
        // several setters in a row lead to one pass of executeBindings.
        super.requestRebind();
    }

    /**
     * Called when an observable registered under a slot number changes. Slot k maps to handler k,
     * and handler k sets dirty bit 1 << k. For example, slot 6 (isChecked) sets 0x40.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts rely on updateRegistration in executeBindings having used the same slot
        // numbers for the same item fields. A slot outside 0 to 17 falls through and returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemSubTitleHide(((androidx.databinding.ObservableBoolean) object), fieldId);
            case 1 :
                return onChangeItemNextIconShow(((androidx.databinding.ObservableBoolean) object), fieldId);
            case 2 :
                return onChangeItemRightIconDelete(((androidx.databinding.ObservableBoolean) object), fieldId);
            case 3 :
                return onChangeItemItemClickable(((androidx.databinding.ObservableBoolean) object), fieldId);
            case 4 :
                return onChangeItemItemAlpha(((androidx.databinding.ObservableFloat) object), fieldId);
            case 5 :
                return onChangeItemLabelText(((androidx.databinding.ObservableField<java.lang.String>) object), fieldId);
            case 6 :
                return onChangeItemIsChecked(((androidx.databinding.ObservableBoolean) object), fieldId);
            case 7 :
                return onChangeItemTitleColor(((androidx.databinding.ObservableInt) object), fieldId);
            case 8 :
                return onChangeItemSubtitleColor(((androidx.databinding.ObservableInt) object), fieldId);
            case 9 :
                return onChangeItemCheckboxShow(((androidx.databinding.ObservableBoolean) object), fieldId);
            case 10 :
                return onChangeItemTitleName(((androidx.databinding.ObservableField<java.lang.String>) object), fieldId);
            case 11 :
                return onChangeItemTitleAppendDesc(((androidx.databinding.ObservableField<java.lang.String>) object), fieldId);
            case 12 :
                return onChangeItemTitleRightIcon(((androidx.databinding.ObservableBoolean) object), fieldId);
            case 13 :
                return onChangeItemRightTextShow(((androidx.databinding.ObservableBoolean) object), fieldId);
            case 14 :
                return onChangeItemSubtitleText(((androidx.databinding.ObservableField<java.lang.String>) object), fieldId);
            case 15 :
                return onChangeItemRightText(((androidx.databinding.ObservableField<java.lang.String>) object), fieldId);
            case 16 :
                return onChangeItemRightIconEdit(((androidx.databinding.ObservableBoolean) object), fieldId);
            case 17 :
                return onChangeItemRightTextColor(((androidx.databinding.ObservableInt) object), fieldId);
        }
        return false;
    }
    /**
     * Each handler follows the same pattern. It marks its bit only for BR._all, which the
     * Observable primitive and ObservableField types send from set(). Returning true makes the
     * base class request a rebind; any other fieldId is ignored and returns false.
     */
    private boolean onChangeItemSubTitleHide(androidx.databinding.ObservableBoolean ItemSubTitleHide, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemNextIconShow(androidx.databinding.ObservableBoolean ItemNextIconShow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRightIconDelete(androidx.databinding.ObservableBoolean ItemRightIconDelete, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemItemClickable(androidx.databinding.ObservableBoolean ItemItemClickable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemItemAlpha(androidx.databinding.ObservableFloat ItemItemAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemLabelText(androidx.databinding.ObservableField<java.lang.String> ItemLabelText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 drives both the checkbox's checked state and is the bit that a write from the
     * inverse listener ends up setting.
     */
    private boolean onChangeItemIsChecked(androidx.databinding.ObservableBoolean ItemIsChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTitleColor(androidx.databinding.ObservableInt ItemTitleColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSubtitleColor(androidx.databinding.ObservableInt ItemSubtitleColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemCheckboxShow(androidx.databinding.ObservableBoolean ItemCheckboxShow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTitleName(androidx.databinding.ObservableField<java.lang.String> ItemTitleName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTitleAppendDesc(androidx.databinding.ObservableField<java.lang.String> ItemTitleAppendDesc, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemTitleRightIcon(androidx.databinding.ObservableBoolean ItemTitleRightIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRightTextShow(androidx.databinding.ObservableBoolean ItemRightTextShow, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemSubtitleText(androidx.databinding.ObservableField<java.lang.String> ItemSubtitleText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRightText(androidx.databinding.ObservableField<java.lang.String> ItemRightText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemRightIconEdit(androidx.databinding.ObservableBoolean ItemRightIconEdit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Highest field bit, 0x20000. The item bit (0x40000) and the full-rebind bit (0x80000) sit
     * directly above it, so all 20 tracked bits fit in 0xfffff.
     */
    private boolean onChangeItemRightTextColor(androidx.databinding.ObservableInt ItemRightTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes to the views on the UI thread. Each block tests its own mask, reads
     * the observable only if needed, re-registers the listener and computes the value. The view
     * writes then happen afterwards in one batch, using the same masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared together under the lock. A change that arrives
            // while the views are being written sets fresh bits for another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every read below goes through this one snapshot of mItem. When it is null, each value
        // keeps its default of false, 0, 0f or null.
        com.bravora.modulemain.x350.model.X35BottomCheckDialogModel.Item item = mItem;
        androidx.databinding.ObservableBoolean itemSubTitleHide = null;
        boolean itemSubTitleHideGet = false;
        int itemSubTitleHideViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean itemNextIconShow = null;
        boolean itemNextIconShowGet = false;
        int itemNextIconShowViewVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableBoolean itemRightIconDelete = null;
        boolean itemRightIconDeleteGet = false;
        int itemRightIconDeleteViewVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableBoolean itemItemClickable = null;
        boolean itemItemClickableGet = false;
        androidx.databinding.ObservableFloat itemItemAlpha = null;
        float itemItemAlphaGet = 0f;
        androidx.databinding.ObservableField<java.lang.String> itemLabelText = null;
        java.lang.String itemLabelTextGet = null;
        boolean itemLabelTextJavaLangObjectNull = false;
        int itemLabelTextViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean itemIsChecked = null;
        boolean itemIsCheckedGet = false;
        androidx.databinding.ObservableInt itemTitleColor = null;
        int itemTitleColorGet = 0;
        androidx.databinding.ObservableInt itemSubtitleColor = null;
        int itemSubtitleColorGet = 0;
        androidx.databinding.ObservableBoolean itemCheckboxShow = null;
        boolean itemCheckboxShowGet = false;
        int itemCheckboxShowViewVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableField<java.lang.String> itemTitleName = null;
        java.lang.String itemTitleNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> itemTitleAppendDesc = null;
        java.lang.String itemTitleAppendDescGet = null;
        boolean itemTitleAppendDescJavaLangObjectNull = false;
        int itemTitleAppendDescViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean itemTitleRightIcon = null;
        boolean itemTitleRightIconGet = false;
        int itemTitleRightIconViewVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableBoolean itemRightTextShow = null;
        boolean itemRightTextShowGet = false;
        int itemRightTextShowViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> itemSubtitleText = null;
        java.lang.String itemSubtitleTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> itemRightText = null;
        java.lang.String itemRightTextGet = null;
        androidx.databinding.ObservableBoolean itemRightIconEdit = null;
        boolean itemRightIconEditGet = false;
        int itemRightIconEditViewVISIBLEViewINVISIBLE = 0;
        androidx.databinding.ObservableInt itemRightTextColor = null;
        int itemRightTextColorGet = 0;

        // 0xfffff covers bits 0 to 19, meaning the 18 field bits plus the item and full-rebind
        // bits; when none are set, nothing is read.
        if ((dirtyFlags & 0xfffffL) != 0) {
            // 0xc0001 is 0x80000 | 0x40000 | 0x1. subTitleHide is re-read after invalidateAll,
            // after setItem, or after its own observable changes, and not when some other field
            // changes.
            if ((dirtyFlags & 0xc0001L) != 0) {
                    if (item != null) {
                        // read item.subTitleHide
                        itemSubTitleHide = item.subTitleHide;
                    }
                    // Re-registers slot 0 on the current observable, which drops the listener on
                    // any previous one. Passing null, as happens when the item or field is null,
                    // leaves the slot without a listener.
                    updateRegistration(0, itemSubTitleHide);
                if (itemSubTitleHide != null) {
                    // read item.subTitleHide.get()
                    itemSubTitleHideGet = itemSubTitleHide.get();
                }


                // These bits are ORed only into the local dirtyFlags copy, above the 20 tracked
                // bits, so they never reach mDirtyFlags or hasPendingBindings.
                if ((dirtyFlags & 0xc0001L) != 0) {
                    if (itemSubTitleHideGet) {
                            // 0x200000000 is recorded when subTitleHide is true and 0x100000000
                            // when it is false. The visibility below does not depend on either
                            // bit.
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }


                    // read item.subTitleHide.get() ? View.GONE : View.VISIBLE
                    itemSubTitleHideViewGONEViewVISIBLE = ((itemSubTitleHideGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // nextIconShow false maps to INVISIBLE rather than GONE, so the arrow keeps its space
            // and the row layout does not shift when it is hidden.
            if ((dirtyFlags & 0xc0002L) != 0) {
                    if (item != null) {
                        // read item.nextIconShow
                        itemNextIconShow = item.nextIconShow;
                    }
                    updateRegistration(1, itemNextIconShow);
                if (itemNextIconShow != null) {
                    // read item.nextIconShow.get()
                    itemNextIconShowGet = itemNextIconShow.get();
                }


                if ((dirtyFlags & 0xc0002L) != 0) {
                    if (itemNextIconShowGet) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }


                    // read item.nextIconShow.get() ? View.VISIBLE : View.INVISIBLE
                    itemNextIconShowViewVISIBLEViewINVISIBLE = ((itemNextIconShowGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0xc0004L) != 0) {
                    if (item != null) {
                        // read item.rightIconDelete
                        itemRightIconDelete = item.rightIconDelete;
                    }
                    updateRegistration(2, itemRightIconDelete);
                if (itemRightIconDelete != null) {
                    // read item.rightIconDelete.get()
                    itemRightIconDeleteGet = itemRightIconDelete.get();
                }


                if ((dirtyFlags & 0xc0004L) != 0) {
                    if (itemRightIconDeleteGet) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }


                    // read item.rightIconDelete.get() ? View.VISIBLE : View.INVISIBLE
                    itemRightIconDeleteViewVISIBLEViewINVISIBLE = ((itemRightIconDeleteGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0xc0008L) != 0) {
                    if (item != null) {
                        // read item.itemClickable
                        itemItemClickable = item.itemClickable;
                    }
                    updateRegistration(3, itemItemClickable);
                if (itemItemClickable != null) {
                    // read item.itemClickable.get()
                    itemItemClickableGet = itemItemClickable.get();
                }
            }
            // itemAlpha defaults to 0f when the item or its itemAlpha observable is null, and that
            // value is applied to the root as is.
            if ((dirtyFlags & 0xc0010L) != 0) {
                    if (item != null) {
                        // read item.itemAlpha
                        itemItemAlpha = item.itemAlpha;
                    }
                    updateRegistration(4, itemItemAlpha);
                if (itemItemAlpha != null) {
                    // read item.itemAlpha.get()
                    itemItemAlphaGet = itemItemAlpha.get();
                }
            }
            if ((dirtyFlags & 0xc0020L) != 0) {
                    if (item != null) {
                        // read item.labelText
                        itemLabelText = item.labelText;
                    }
                    updateRegistration(5, itemLabelText);
                if (itemLabelText != null) {
                    // read item.labelText.get()
                    itemLabelTextGet = itemLabelText.get();
                }


                    // read item.labelText.get() == null
                    itemLabelTextJavaLangObjectNull = ((itemLabelTextGet) == (null));
                // labelText is shown exactly when its string is non-null. An empty string stays
                // VISIBLE, and null makes the label GONE.
                if ((dirtyFlags & 0xc0020L) != 0) {
                    if (itemLabelTextJavaLangObjectNull) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }


                    // read item.labelText.get() == null ? View.GONE : View.VISIBLE
                    itemLabelTextViewGONEViewVISIBLE = ((itemLabelTextJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xc0040L) != 0) {
                    if (item != null) {
                        // read item.isChecked
                        itemIsChecked = item.isChecked;
                    }
                    updateRegistration(6, itemIsChecked);
                if (itemIsChecked != null) {
                    // read item.isChecked.get()
                    itemIsCheckedGet = itemIsChecked.get();
                }
            }
            if ((dirtyFlags & 0xc0080L) != 0) {
                    if (item != null) {
                        // read item.titleColor
                        itemTitleColor = item.titleColor;
                    }
                    updateRegistration(7, itemTitleColor);
                if (itemTitleColor != null) {
                    // read item.titleColor.get()
                    itemTitleColorGet = itemTitleColor.get();
                }
            }
            if ((dirtyFlags & 0xc0100L) != 0) {
                    if (item != null) {
                        // read item.subtitleColor
                        itemSubtitleColor = item.subtitleColor;
                    }
                    updateRegistration(8, itemSubtitleColor);
                if (itemSubtitleColor != null) {
                    // read item.subtitleColor.get()
                    itemSubtitleColorGet = itemSubtitleColor.get();
                }
            }
            // checkboxShow uses INVISIBLE, so a hidden checkbox still takes up its space in the
            // layout.
            if ((dirtyFlags & 0xc0200L) != 0) {
                    if (item != null) {
                        // read item.checkboxShow
                        itemCheckboxShow = item.checkboxShow;
                    }
                    updateRegistration(9, itemCheckboxShow);
                if (itemCheckboxShow != null) {
                    // read item.checkboxShow.get()
                    itemCheckboxShowGet = itemCheckboxShow.get();
                }


                // 0x800000 is recorded for a shown checkbox and 0x400000 for a hidden one, in the
                // local copy only.
                if ((dirtyFlags & 0xc0200L) != 0) {
                    if (itemCheckboxShowGet) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read item.checkboxShow.get() ? View.VISIBLE : View.INVISIBLE
                    itemCheckboxShowViewVISIBLEViewINVISIBLE = ((itemCheckboxShowGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0xc0400L) != 0) {
                    if (item != null) {
                        // read item.titleName
                        itemTitleName = item.titleName;
                    }
                    updateRegistration(10, itemTitleName);
                if (itemTitleName != null) {
                    // read item.titleName.get()
                    itemTitleNameGet = itemTitleName.get();
                }
            }
            // As with labelText, the appended description is hidden only for a null string. For
            // example, "" gives VISIBLE with empty text, while null gives GONE.
            if ((dirtyFlags & 0xc0800L) != 0) {
                    if (item != null) {
                        // read item.titleAppendDesc
                        itemTitleAppendDesc = item.titleAppendDesc;
                    }
                    updateRegistration(11, itemTitleAppendDesc);
                if (itemTitleAppendDesc != null) {
                    // read item.titleAppendDesc.get()
                    itemTitleAppendDescGet = itemTitleAppendDesc.get();
                }


                    // read item.titleAppendDesc.get() == null
                    itemTitleAppendDescJavaLangObjectNull = ((itemTitleAppendDescGet) == (null));
                if ((dirtyFlags & 0xc0800L) != 0) {
                    if (itemTitleAppendDescJavaLangObjectNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read item.titleAppendDesc.get() == null ? View.GONE : View.VISIBLE
                    itemTitleAppendDescViewGONEViewVISIBLE = ((itemTitleAppendDescJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xc1000L) != 0) {
                    if (item != null) {
                        // read item.titleRightIcon
                        itemTitleRightIcon = item.titleRightIcon;
                    }
                    updateRegistration(12, itemTitleRightIcon);
                if (itemTitleRightIcon != null) {
                    // read item.titleRightIcon.get()
                    itemTitleRightIconGet = itemTitleRightIcon.get();
                }


                if ((dirtyFlags & 0xc1000L) != 0) {
                    if (itemTitleRightIconGet) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }


                    // read item.titleRightIcon.get() ? View.VISIBLE : View.INVISIBLE
                    itemTitleRightIconViewVISIBLEViewINVISIBLE = ((itemTitleRightIconGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // Unlike the icon flags, rightTextShow false maps to GONE, so the right text frees its
            // space when hidden.
            if ((dirtyFlags & 0xc2000L) != 0) {
                    if (item != null) {
                        // read item.rightTextShow
                        itemRightTextShow = item.rightTextShow;
                    }
                    updateRegistration(13, itemRightTextShow);
                if (itemRightTextShow != null) {
                    // read item.rightTextShow.get()
                    itemRightTextShowGet = itemRightTextShow.get();
                }


                if ((dirtyFlags & 0xc2000L) != 0) {
                    if (itemRightTextShowGet) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    // read item.rightTextShow.get() ? View.VISIBLE : View.GONE
                    itemRightTextShowViewVISIBLEViewGONE = ((itemRightTextShowGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc4000L) != 0) {
                    if (item != null) {
                        // read item.subtitleText
                        itemSubtitleText = item.subtitleText;
                    }
                    updateRegistration(14, itemSubtitleText);
                if (itemSubtitleText != null) {
                    // read item.subtitleText.get()
                    itemSubtitleTextGet = itemSubtitleText.get();
                }
            }
            if ((dirtyFlags & 0xc8000L) != 0) {
                    if (item != null) {
                        // read item.rightText
                        itemRightText = item.rightText;
                    }
                    updateRegistration(15, itemRightText);
                if (itemRightText != null) {
                    // read item.rightText.get()
                    itemRightTextGet = itemRightText.get();
                }
            }
            // The mask is 0xd0000 because bit 0x10000 (rightIconEdit) combined with 0xc0000
            // carries into the next hex digit: 0xc0000 + 0x10000 = 0xd0000.
            if ((dirtyFlags & 0xd0000L) != 0) {
                    if (item != null) {
                        // read item.rightIconEdit
                        itemRightIconEdit = item.rightIconEdit;
                    }
                    updateRegistration(16, itemRightIconEdit);
                if (itemRightIconEdit != null) {
                    // read item.rightIconEdit.get()
                    itemRightIconEditGet = itemRightIconEdit.get();
                }


                if ((dirtyFlags & 0xd0000L) != 0) {
                    if (itemRightIconEditGet) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }


                    // read item.rightIconEdit.get() ? View.VISIBLE : View.INVISIBLE
                    itemRightIconEditViewVISIBLEViewINVISIBLE = ((itemRightIconEditGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0xe0000 is 0xc0000 | 0x20000 for rightTextColor. A color of 0 is used when the item
            // is null, and that value is applied unchanged.
            if ((dirtyFlags & 0xe0000L) != 0) {
                    if (item != null) {
                        // read item.rightTextColor
                        itemRightTextColor = item.rightTextColor;
                    }
                    updateRegistration(17, itemRightTextColor);
                if (itemRightTextColor != null) {
                    // read item.rightTextColor.get()
                    itemRightTextColorGet = itemRightTextColor.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc0040L) != 0) {
            // Runs for isChecked changes, item swaps and full rebinds. The library adapter sets
            // the state only when it differs from the current one, which keeps the inverse
            // listener from firing for an unchanged value.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemCheckbox, itemIsCheckedGet);
        }
        if ((dirtyFlags & 0xc0200L) != 0) {
            this.itemCheckbox.setVisibility(itemCheckboxShowViewVISIBLEViewINVISIBLE);
        }
        // Only the full-rebind bit attaches listeners, so the inverse checkbox listener and both
        // click listeners are installed on the first bind and after invalidateAll, not on every
        // item swap.
        if ((dirtyFlags & 0x80000L) != 0) {
            // The null first argument means no extra OnCheckedChangeListener is chained; only the
            // inverse binding listener is notified.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.itemCheckbox, (android.widget.CompoundButton.OnCheckedChangeListener)null, itemCheckboxandroidCheckedAttrChanged);
            // The delete icon gets the listener with source id 2, and the edit icon gets source id
            // 1.
            this.ivRightIconDelete.setOnClickListener(mCallback32);
            this.ivRightIconEdit.setOnClickListener(mCallback31);
        }
        if ((dirtyFlags & 0xc0002L) != 0) {
            this.ivNextArrow.setVisibility(itemNextIconShowViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xc0004L) != 0) {
            this.ivRightIconDelete.setVisibility(itemRightIconDeleteViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xd0000L) != 0) {
            this.ivRightIconEdit.setVisibility(itemRightIconEditViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xc1000L) != 0) {
            this.ivTitleRightIcon.setVisibility(itemTitleRightIconViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xc0010L) != 0) {
            // setAlpha is gated on the build SDK level; at the minimum levels AndroidX supports,
            // this check always passes.
            if (getBuildSdkInt() >= 11) {
                this.mboundView0.setAlpha(itemItemAlphaGet);
            }
        }
        // With no item, this sets the root to not clickable because itemItemClickableGet defaults
        // to false.
        if ((dirtyFlags & 0xc0008L) != 0) {
            this.mboundView0.setClickable(itemItemClickableGet);
        }
        // Text and visibility share the 0xc0020 mask because both come from the same labelText
        // string.
        if ((dirtyFlags & 0xc0020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, itemLabelTextGet);
            this.tvLabel.setVisibility(itemLabelTextViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc8000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRight, itemRightTextGet);
        }
        // The right text's content, color and visibility each have their own bit and mask, so
        // changing one of them does not rewrite the other two.
        if ((dirtyFlags & 0xe0000L) != 0) {
            this.tvRight.setTextColor(itemRightTextColorGet);
        }
        if ((dirtyFlags & 0xc2000L) != 0) {
            this.tvRight.setVisibility(itemRightTextShowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc4000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, itemSubtitleTextGet);
        }
        if ((dirtyFlags & 0xc0100L) != 0) {
            this.tvSubtitle.setTextColor(itemSubtitleColorGet);
        }
        // The subtitle is the one view whose flag hides it when true: subTitleHide true gives
        // GONE, and the default false gives VISIBLE.
        if ((dirtyFlags & 0xc0001L) != 0) {
            this.tvSubtitle.setVisibility(itemSubTitleHideViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc0400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, itemTitleNameGet);
        }
        if ((dirtyFlags & 0xc0080L) != 0) {
            this.tvTitle.setTextColor(itemTitleColorGet);
        }
        // Both updates use itemTitleAppendDescGet from the same pass, so the text and its
        // GONE/VISIBLE state cannot disagree.
        if ((dirtyFlags & 0xc0800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleAppendDesc, itemTitleAppendDescGet);
            this.tvTitleAppendDesc.setVisibility(itemTitleAppendDescViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.bravora.modulemain.x350.model.X35BottomCheckDialogModel.Item item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // sourceId is the integer given to each generated OnClickListener in the constructor: 2
        // for the delete icon and 1 for the edit icon. Any other id does nothing.
        switch(sourceId) {
            case 2: {
                // item != null
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {


                    // mItem is read when the click happens, so after setItem the delete click
                    // reaches the new item. With no item bound, the click does nothing.
                    item.onItemDelete();
                }
                break;
            }
            case 1: {
                // item != null
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {


                    // The edit click works the same way: it goes to the item bound at click time
                    // and is dropped when none is bound.
                    item.onItemEdit();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
