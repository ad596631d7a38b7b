package com.dorrivik.zmlm.ui.fragment.shop.classify;

/**
 * Told which category the goods list now shows, to select it in the category list.
 */
public interface CheckListener {
    void check(int position, boolean isScroll);
}
