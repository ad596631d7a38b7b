package com.dorrivik.baselibrary.actlink;

import android.view.View;

/**
 * A TitleFragment that implements this gets a text button at the right of NaviActivity's title bar.
 */
public interface NaviRightListener {
    /** String resource id of the button's text. */
    int rightText();

    void onRightClicked(View v);
}
