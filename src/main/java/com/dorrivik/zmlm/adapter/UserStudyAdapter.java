/*
 * Binds each DataListBean to a row showing its image, loaded through GlideUtil into the tvImage
 * view, with name and adtime written as plain text. No click targets are registered, so row taps
 * rely only on the base adapter's own item-click listener.
 */
package com.dorrivik.zmlm.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class UserStudyAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public UserStudyAdapter(@Nullable List<DataListBean> data) {
        super(R.layout.item_study_user,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        RoundedImageView tvImage=baseViewHolder.getView(R.id.tvImage);
        GlideUtil.setImag(mContext,dataListBean.image,tvImage);
        baseViewHolder.setText(R.id.tvName,dataListBean.name);
        baseViewHolder.setText(R.id.tvAdtime,dataListBean.adtime);
    }
}
