package com.dorrivik.baselibrary.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorrivik.baselibrary.R;

/**
 * The countdown on a "get code" button after an SMS code is sent: 60 s in which it can't be
 * pressed again.
 */
public class TimerUtil {

    private final TextView button;
    private final Context context;

    public TimerUtil(TextView button, Context context) {
        this.button = button;
        this.context = context;
    }

    public void timers() {
        button.setEnabled(false);
        new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(context.getString(R.string.resend_after, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(context.getString(R.string.hqyzm));
            }
        }.start();
    }
}
