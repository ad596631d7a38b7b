package com.contrarywind.listener;

/**
 * Stand-in for Android-PickerView's wheel (not served): told which item the user moved the wheel to.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
