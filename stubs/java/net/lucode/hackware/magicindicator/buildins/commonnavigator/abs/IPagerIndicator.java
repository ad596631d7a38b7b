package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Stand-in for the MagicIndicator library (not served): a view over the title row marking the
 * selected title (title is that title's view, laid out in the indicator's coordinates).
 */
public interface IPagerIndicator {
    void onSelected(View title, int index);
}
