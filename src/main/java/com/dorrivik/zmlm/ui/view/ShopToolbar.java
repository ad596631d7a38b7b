package com.dorrivik.zmlm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrivik.zmlm.R;

/**
 * The title bar of a shop's pages: back, a search box (tvSearch) and a search button (ivSearch);
 * the screen's listener hears all three.
 */
public class ShopToolbar extends LinearLayout {

    public ShopToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_shop_toolbar, this, true);
    }

    public void setClickListener(View.OnClickListener listener) {
        findViewById(R.id.ivBack).setOnClickListener(listener);
        findViewById(R.id.tvSearch).setOnClickListener(listener);
        findViewById(R.id.ivSearch).setOnClickListener(listener);
    }
}
