/*
 * Binds each DataListBean to an item_zhubo_search row: loads the user icon into a circular image
 * and shows the username and a fan count.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ZhuBoSearchAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ZhuBoSearchAdapter(List<DataListBean> data) {
        super(R.layout.item_zhubo_search, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // getView is generic, so the ivUserIcon view in the layout must really be a
        // CircleImageView or this assignment fails with a cast error.
        CircleImageView ivUserIcon=baseViewHolder.getView(R.id.ivUserIcon);
        GlideUtil.setImag(mContext,dataListBean.usericon,ivUserIcon);
        baseViewHolder.setText(R.id.tvUserName,dataListBean.username);
        baseViewHolder.setText(R.id.tvNum1,"粉丝："+dataListBean.num1);
    }
}
