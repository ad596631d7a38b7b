package org.angmarch.views;

import android.view.View;

/**
 * Stand-in for NiceSpinner (not served): told which item the user picked.
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
