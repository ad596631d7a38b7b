/*
 * The line snaps under the selected title in one colour. The library's LinePagerIndicator moves it
 * with the interpolators and blends colours as the pager scrolls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Stand-in for the MagicIndicator library (not served): a rounded line along the bottom, centred
 * under the selected title; MODE_EXACTLY makes it lineWidth wide, otherwise it spans the title.
 * Its colour is colors[index % colors.length]. The interpolators are only kept.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMode;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator;
    private Interpolator mEndInterpolator;
    private int[] mColors = {Color.BLACK};
    private View mTitle;
    private int mIndex;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    public void onSelected(View title, int index) {
        mTitle = title;
        mIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitle == null || mColors.length == 0) return;
        float center = (mTitle.getLeft() + mTitle.getRight()) / 2f;
        // Every mode but MODE_EXACTLY spans the whole title, unlike the library's
        // MODE_WRAP_CONTENT, which fits the title's content.
        float half = (mMode == MODE_EXACTLY ? mLineWidth : mTitle.getWidth()) / 2f;
        mRect.set(center - half, getHeight() - mLineHeight, center + half, getHeight());
        mPaint.setColor(mColors[mIndex % mColors.length]);
        canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }

    public void setColors(int... colors) {
        mColors = colors;
        invalidate();
    }
}
