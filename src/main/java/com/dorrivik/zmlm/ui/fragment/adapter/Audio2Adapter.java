/*
 * Binds each DataListBean to an item_audio2 row. The cover URL is loaded into ivCover through
 * GlideUtil, and name, content and bofang are copied as text into their TextViews. The list is
 * passed in at construction, and the base adapter calls convert for each row it binds.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class Audio2Adapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public Audio2Adapter(List<DataListBean> data) {
        super(R.layout.item_audio2, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView ivCover = baseViewHolder.getView(R.id.ivCover);
        GlideUtil.setImag(mContext,dataListBean.cover,ivCover);
        baseViewHolder.setText(R.id.tvName,dataListBean.name);
        baseViewHolder.setText(R.id.tvContent,dataListBean.content);
        baseViewHolder.setText(R.id.tvBofang,dataListBean.bofang);

    }
}
