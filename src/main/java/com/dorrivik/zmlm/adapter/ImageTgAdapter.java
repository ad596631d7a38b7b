/*
 * Loads each string in the list as an image into a rounded image view, one image per row.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ImageTgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageTgAdapter(List<String> data) {
        super(R.layout.item_image_tg, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        RoundedImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        // The string is passed straight to GlideUtil as the image source, with no empty check.
        GlideUtil.setImag(mContext,s,ivImage);
    }
}
