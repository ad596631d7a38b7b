package com.dorrivik.zmlm.adapter;

import android.content.Context;

import java.util.List;

/**
 * The app's name for the base library's UpLoadImageAdapter: chosen pictures with an "add" cell.
 */
public class UpLoadImageAdapter extends com.dorrivik.baselibrary.adapter.UpLoadImageAdapter {

    public UpLoadImageAdapter(Context context, List<String> images) {
        super(context, images);
    }
}
