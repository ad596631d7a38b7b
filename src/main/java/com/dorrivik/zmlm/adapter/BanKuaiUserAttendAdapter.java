/*
 * Binds the boards a user follows into rows that show the image, name and a followers, comments
 * and posts line. Taps on tvAttend are registered as child clicks.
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
public class BanKuaiUserAttendAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public BanKuaiUserAttendAdapter(List<DataListBean> data) {
        super(R.layout.item_bk_attend, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.addOnClickListener(R.id.tvAttend);
        RoundedImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        GlideUtil.setImag(mContext, dataListBean.image, ivImage);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        // Here num3 fills the comments count and num2 the posts count, the reverse of the order
        // the board list rows use.
        baseViewHolder.setText(R.id.tvInfo, dataListBean.num1 + "位宝友关注·" + dataListBean.num3 + "评论·" + dataListBean.num2 + "条帖子");
    }
}
