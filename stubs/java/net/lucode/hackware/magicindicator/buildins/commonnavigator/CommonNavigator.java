/*
 * Page changes take effect all at once here: each title gets percent 1f and the row jumps with
 * scrollTo at the next layout. The library's CommonNavigator instead feeds titles and indicator
 * fractional progress as the pager scrolls, and by default smooth-scrolls the row.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for the MagicIndicator library (not served): a horizontally scrolling row of the
 * adapter's titles with its indicator drawn over them. Selecting a page selects that title
 * (onSelected, onEnter 1f), deselects the rest (onDeselected, onLeave 1f) and, at the next layout,
 * scrolls the row so the title's centre sits at the scroll pivot (a fraction of the width).
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView mScroll;
    private final FrameLayout mContent;
    private final LinearLayout mTitles;
    private IPagerIndicator mIndicator;
    private float mScrollPivotX = 0.5f;
    private int mSelected;
    private boolean mScrollPending;

    public CommonNavigator(Context context) {
        super(context);
        mScroll = new HorizontalScrollView(context);
        mScroll.setHorizontalScrollBarEnabled(false);
        mContent = new FrameLayout(context);
        mTitles = new LinearLayout(context);
        mContent.addView(mTitles, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mScroll.addView(mContent, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(mScroll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /** Builds the titles and the indicator now, then selects the current page. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mTitles.removeAllViews();
        if (mIndicator != null) mContent.removeView((View) mIndicator);
        mIndicator = null;
        if (adapter == null) return;
        for (int i = 0, n = adapter.getCount(); i < n; i++) {
            mTitles.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mIndicator = adapter.getIndicator(getContext());
        if (mIndicator != null) {
            mContent.addView((View) mIndicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        onPageSelected(mSelected);
    }

    public void onPageSelected(int position) {
        boolean leftToRight = position >= mSelected;
        mSelected = position;
        int count = mTitles.getChildCount();
        if (position < 0 || position >= count) return;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
                title.onEnter(i, count, 1f, leftToRight);
            } else {
                title.onDeselected(i, count);
                title.onLeave(i, count, 1f, leftToRight);
            }
        }
        if (mIndicator != null) mIndicator.onSelected(mTitles.getChildAt(position), position);
        mScrollPending = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator != null) ((View) mIndicator).invalidate();
        View title = mTitles.getChildAt(mSelected);
        if (mScrollPending && title != null) {
            mScrollPending = false;
            float center = title.getLeft() + title.getWidth() / 2f;
            mScroll.scrollTo((int) (center - mScroll.getWidth() * mScrollPivotX), 0);
        }
    }
}
