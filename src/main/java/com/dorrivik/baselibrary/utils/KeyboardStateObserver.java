package com.dorrivik.baselibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes, from the visible height of the activity's
 * content view: hiding more than a quarter of the screen counts as the keyboard being shown.
 */
public class KeyboardStateObserver {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final View content;
    private OnKeyboardVisibilityListener listener;
    private boolean shown;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::check);
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void check() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int screen = content.getRootView().getHeight();
        boolean now = screen - visible.bottom > screen / 4;
        if (now == shown) {
            return;
        }
        shown = now;
        if (listener != null) {
            if (now) {
                listener.onKeyboardShow();
            } else {
                listener.onKeyboardHide();
            }
        }
    }
}
