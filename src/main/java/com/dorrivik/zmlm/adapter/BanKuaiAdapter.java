/*
 * Binds board entries into rows that show an image in a rounded image view, the name, and an info
 * line built from three counters: readers, comments and posts.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 版块
 */
public class BanKuaiAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public BanKuaiAdapter(List<DataListBean> data) {
        super(R.layout.item_bankuai, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        RoundedImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        GlideUtil.setImag(mContext, dataListBean.image, ivImage);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        // Only num1 is checked. When it is null, tvInfo is left as it is, keeping its layout
        // default or the text from the row it last showed.
        if(dataListBean.num1!=null) {
            baseViewHolder.setText(R.id.tvInfo, dataListBean.num1 + " 位宝友阅读·" + dataListBean.num2 + " 评论·" + dataListBean.num3 + "条帖子");
        }
    }
}
