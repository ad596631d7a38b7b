package com.dorrivik.zmlm.adapter;

import android.content.Context;

import java.util.List;

/**
 * A grid of pictures from their URLs: the rows of ImageTgAdapter.
 */
public class RvImageAdapter extends ImageTgAdapter {

    public RvImageAdapter(Context context, List<String> urls) {
        super(urls);
    }
}
