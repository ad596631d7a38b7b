package com.dorrivik.zmlm.ui.fragment.shop.classify;

/**
 * Told of a tap on a row of a list.
 */
public interface RvListener {
    void onItemClick(int id, int position);
}
