package com.dorrivik.zmlm.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.zmlm.R;

import java.util.List;

/**
 * A grid of pictures from their URLs, each one sizeDp square, in a grid of the given columns (laid
 * out by the list it is set on): the rows of ImageTgAdapter.
 */
public class ImageAdapter extends ImageTgAdapter {

    private final int size;

    public ImageAdapter(Context context, List<String> urls, int sizeDp, int columns) {
        super(urls);
        size = AppUtil.dip2px(context, sizeDp);
    }

    @Override
    protected void convert(BaseViewHolder holder, String url) {
        super.convert(holder, url);
        ViewGroup.LayoutParams params = holder.getView(R.id.ivImage).getLayoutParams();
        params.width = size;
        params.height = size;
        holder.getView(R.id.ivImage).setLayoutParams(params);
    }
}
