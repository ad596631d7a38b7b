/*
 * Binds a board's moderators into rows that show the username and an icon loaded into a circular
 * image view. One action button, tvDo, is a child-click target, and its label depends on who the
 * row is and on the follow state.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ModeratorListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 版主
 */
public class BanZhuAdapter extends BaseQuickAdapter<ModeratorListBean, BaseViewHolder> {


    public BanZhuAdapter(List<ModeratorListBean> data) {
        super(R.layout.item_bz_bk, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ModeratorListBean dataListBean) {
        baseViewHolder.setText(R.id.tvUserName, dataListBean.username);
        baseViewHolder.addOnClickListener(R.id.tvDo);
        CircleImageView ivUserIcon = baseViewHolder.getView(R.id.ivUserIcon);
        GlideUtil.setImag(mContext, dataListBean.usericon, ivUserIcon);

        // The current user's own row, matched against the "uid" stored in SharePrefUtil, always
        // shows the quit-moderator text, whatever isfollow holds. A null userid throws
        // NullPointerException.
        if (dataListBean.userid.equals(SharePrefUtil.getString(mContext, "uid", ""))) {
            baseViewHolder.setText(R.id.tvDo, "退出版主权限");
        } else if (dataListBean.isfollow.equals("1")) {
            baseViewHolder.setText(R.id.tvDo, "已关注");
        } else {
            baseViewHolder.setText(R.id.tvDo, "关注");
        }
    }
}
