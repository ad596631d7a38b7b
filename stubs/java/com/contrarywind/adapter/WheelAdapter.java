package com.contrarywind.adapter;

/**
 * Stand-in for Android-PickerView's wheel (not served): the items a wheel shows.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
