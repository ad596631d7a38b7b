/*
 * Binds each DataListBean to a row with the user's avatar, username, adtime after a fixed label
 * prefix, and money. Values are written as received, with no formatting or empty checks, and no
 * click targets are registered.
 */
package com.dorrivik.zmlm.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserTdAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public UserTdAdapter(@Nullable List<DataListBean> data) {
        super(R.layout.item_td,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        CircleImageView ivUserIcon=baseViewHolder.getView(R.id.ivUserIcon);
        GlideUtil.setImag(mContext,dataListBean.usericon,ivUserIcon);
        baseViewHolder.setText(R.id.tvusername,dataListBean.username);
        baseViewHolder.setText(R.id.tvadtime,"注册时间："+dataListBean.adtime);
        baseViewHolder.setText(R.id.tvmoney,dataListBean.money);
    }
}
