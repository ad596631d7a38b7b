/*
 * Pager title view that switches between two fixed text sizes, 24 when its tab is selected and 18
 * otherwise, and holds a change percent exposed through a getter and setter.
 */
package com.dorrivik.zmlm.ui.view;

import android.content.Context;

public class ColorFlipPagerTitleView extends ScaleTransitionPagerTitleView {
    private float mChangePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextSize(24);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextSize(18);
    }

    public float getChangePercent() {
        return mChangePercent;
    }

    /**
     * 设置从哪个百分比开始变色
     */
    public void setChangePercent(float changePercent) {
        mChangePercent = changePercent;
    }
}
