/*
 * Binds each DataListBean to a fan row with avatar, name and a follow button whose label depends
 * on isfollow. Taps on tvAttend reach the host through the base adapter's child-click listener.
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

public class UserFansAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public UserFansAdapter(@Nullable List<DataListBean> data) {
        super(R.layout.item_fans_user,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.addOnClickListener(R.id.tvAttend);
        CircleImageView ivIcon=baseViewHolder.getView(R.id.ivIcon);
        baseViewHolder.setText(R.id.tvName,dataListBean.name);
        GlideUtil.setImag(mContext,dataListBean.icon,ivIcon);
        // The null check comes before equals, so only "1" shows the followed label and anything
        // else, null included, shows the follow label.
        if (dataListBean.isfollow!=null&&dataListBean.isfollow.equals("1")){
            baseViewHolder.setText(R.id.tvAttend, "已关注");
        }else {
            baseViewHolder.setText(R.id.tvAttend, "关注");
        }
    }
}
