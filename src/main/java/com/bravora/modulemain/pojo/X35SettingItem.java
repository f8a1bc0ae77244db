/*
 * Holds the state of one settings row for a data-bound list. The with-methods change a field and
 * return the same row, so a row can be built in one chained expression, while the plain setters
 * change one field each. The setters and most with-methods call notifyChange after they store the
 * value. Some fields (showNext, clickable, rightTextBg, rightTextColor, rightIconId,
 * imgItemBgColor, itemTag) have no plain setter, so they can only be set through their
 * with-method.
 */
package com.bravora.modulemain.pojo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.databinding.BaseObservable;

/**
 * One row of a settings list. Its type says how it shows: 0 a common row, 1 a section title, 2 a
 * switch, 3 a row with a copy button, 7 a selectable mode row, 8 a trial package row. Every change
 * is announced to the observers, so a row changed in place is shown again.
 */
public class X35SettingItem extends BaseObservable {

    /**
     * Fixed at construction; it is the only field that cannot change afterwards, so a row keeps
     * its layout type for its whole life.
     */
    private final int itemType;
    private CharSequence title;
    private String subTitle;
    private String label;
    private String rightText;
    private int rightTextColor;
    private Drawable rightTextBg;
    private int rightIconId;
    private int imgItemBgColor;
    /**
     * Starts at -1 so a row that is never given an image has none; addSimpleCommonItem in the view
     * model only calls setItemStartImg when its image is not 0, which leaves this default in
     * place.
     */
    private int itemStartImg = -1;
    private String imgItemStartDec;
    private int titleColor;
    private int borderIcon;
    /**
     * These three flags start true, so a new row shows its arrow, takes clicks and can be ticked
     * until told otherwise.
     */
    private boolean showNext = true;
    private boolean clickable = true;
    private boolean checked;
    private boolean checkable = true;
    /**
     * Fully opaque by default; setAlpha stores any value given, without clamping it.
     */
    private float alpha = 1f;
    private String itemTag;
    private Bundle bundle;

    /**
     * No observer can be attached yet, so the constructors store the fields without calling
     * notifyChange.
     */
    public X35SettingItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The title comes in as a String and is kept in the CharSequence field, which withTitle and
     * setTitle can also fill with styled text.
     */
    public X35SettingItem(int itemType, String title, String subTitle, String rightText) {
        this.itemType = itemType;
        this.title = title;
        this.subTitle = subTitle;
        this.rightText = rightText;
    }

    /**
     * Goes through setTitle, so it notifies like the setter; addSection, for example, chains new
     * X35SettingItem(1).withTitle(title).withShowNext(false).
     */
    public X35SettingItem withTitle(CharSequence title) {
        setTitle(title);
        return this;
    }

    public X35SettingItem withChecked(boolean checked) {
        setChecked(checked);
        return this;
    }

    /**
     * This is the only with-method that stores its value without calling notifyChange. The tag is
     * what the view model's getItemByTag compares against to find a row again.
     */
    public X35SettingItem withItemTag(String itemTag) {
        this.itemTag = itemTag;
        return this;
    }

    public X35SettingItem withRightText(String rightText) {
        setRightText(rightText);
        return this;
    }

    /**
     * Like withClickable below, this is the only way to change the flag after construction.
     */
    public X35SettingItem withShowNext(boolean showNext) {
        this.showNext = showNext;
        notifyChange();
        return this;
    }

    public X35SettingItem withClickable(boolean clickable) {
        this.clickable = clickable;
        notifyChange();
        return this;
    }

    /**
     * The background is kept as the given Drawable object, so the same instance is shared with
     * whoever passed it in.
     */
    public X35SettingItem withRightTextBg(Drawable rightTextBg) {
        this.rightTextBg = rightTextBg;
        notifyChange();
        return this;
    }

    public X35SettingItem withRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        notifyChange();
        return this;
    }

    public X35SettingItem withRightIconId(int rightIconId) {
        this.rightIconId = rightIconId;
        notifyChange();
        return this;
    }

    /** The background colour (a colour resource) of the row's image. */
    public X35SettingItem withImgItemBgColor(int imgItemBgColor) {
        this.imgItemBgColor = imgItemBgColor;
        notifyChange();
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        notifyChange();
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        notifyChange();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        notifyChange();
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        notifyChange();
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public Drawable getRightTextBg() {
        return rightTextBg;
    }

    public int getRightIconId() {
        return rightIconId;
    }

    public int getImgItemBgColor() {
        return imgItemBgColor;
    }

    /** The image at the row's start, -1 for none. */
    public int getItemStartImg() {
        return itemStartImg;
    }

    public void setItemStartImg(int itemStartImg) {
        this.itemStartImg = itemStartImg;
        notifyChange();
    }

    /** The text shown at the row's start when it has no image. */
    public String getImgItemStartDec() {
        return imgItemStartDec;
    }

    public void setImgItemStartDec(String imgItemStartDec) {
        this.imgItemStartDec = imgItemStartDec;
        notifyChange();
    }

    /** The title's colour, 0 for the default one. */
    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        notifyChange();
    }

    /** The drawable that marks the row as the selected one, 0 when it is not. */
    public int getBorderIcon() {
        return borderIcon;
    }

    public void setBorderIcon(int borderIcon) {
        this.borderIcon = borderIcon;
        notifyChange();
    }

    public boolean isShowNext() {
        return showNext;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Notifies even when the value is unchanged, since nothing compares the old and new state.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyChange();
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        notifyChange();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        notifyChange();
    }

    public String getItemTag() {
        return itemTag;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The Bundle is kept by reference and not copied, so later changes made to it by the caller
     * show up in this row.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
        notifyChange();
    }
}
