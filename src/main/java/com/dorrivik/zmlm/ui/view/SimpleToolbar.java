package com.dorrivik.zmlm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivik.zmlm.R;

/**
 * A title bar: back (ivBack), the title, and an optional image button at the right (ivRight);
 * the screen's listener hears both buttons.
 */
public class SimpleToolbar extends RelativeLayout {

    public SimpleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_simple_toolbar, this, true);
    }

    /** showRight shows the right button with the image rightImg. */
    public void setClickListener(View.OnClickListener listener, boolean showRight, int rightImg) {
        findViewById(R.id.ivBack).setOnClickListener(listener);
        ImageView right = findViewById(R.id.ivRight);
        right.setVisibility(showRight ? VISIBLE : GONE);
        if (showRight) {
            right.setImageResource(rightImg);
            right.setOnClickListener(listener);
        }
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
    }
}
