/*
 * Stands in for the WheelAdapter interface of Android-PickerView's wheelview module (not served by
 * a registry here): the items a WheelView shows.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
