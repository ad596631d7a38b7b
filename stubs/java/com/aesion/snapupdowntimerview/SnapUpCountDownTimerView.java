package com.aesion.snapupdowntimerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for SnapUpCountDownTimerView (not served): counts a time down to zero, second by
 * second, shown as hh:mm:ss.
 */
public class SnapUpCountDownTimerView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long seconds;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            show();
            if (seconds > 0) {
                seconds--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SnapUpCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hours, int minutes, int seconds) {
        this.seconds = hours * 3600L + minutes * 60L + seconds;
        show();
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void show() {
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }
}
