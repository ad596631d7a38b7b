/*
 * Binds each DataListBean to one evaluation row of item_evaluate_jd_user: two avatars loaded
 * through GlideUtil, name and time texts, a two-way verdict label taken from type, and a
 * TagFlowLayout filled with tags cut from the comma-separated content. convert runs for each bound
 * row and always ends in setTag. setTag builds a new TagAdapter over the list it is given and
 * installs it on that row's flow layout, so tags from a recycled row are replaced, not added to.
 */
package com.dorrivik.zmlm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JdEvaluateAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public JdEvaluateAdapter(List<DataListBean> data) {
        super(R.layout.item_evaluate_jd_user, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // Hidden on every bind, so this list never shows the delete control.
        baseViewHolder.getView(R.id.ivDelete).setVisibility(View.GONE);
        baseViewHolder.setText(R.id.tvUserName, dataListBean.username);
        CircleImageView ivUserIcon = baseViewHolder.getView(R.id.ivUserIcon);
        GlideUtil.setImag(mContext, dataListBean.usericon, ivUserIcon);
        baseViewHolder.setText(R.id.tvAdtime, "评论时间:" + dataListBean.adtime);
        CircleImageView ivTaicon = baseViewHolder.getView(R.id.ivTaicon);
        GlideUtil.setImag(mContext, dataListBean.taicon, ivTaicon);
        baseViewHolder.setText(R.id.tvTanickname, dataListBean.tanickname);
        baseViewHolder.setText(R.id.tvTaNum1, "粉丝:" + dataListBean.tanum1);
        // Only "0" picks the first label; any other value, such as "1", gets the second.
        if (dataListBean.type.equals("0")) {
            baseViewHolder.setText(R.id.tvType, "满意");
        } else {
            baseViewHolder.setText(R.id.tvType, "不满意");
        }
        TagFlowLayout flowLayout = baseViewHolder.getView(R.id.flowLayout);
        if (StringUtil.isNoEmpty(dataListBean.content)) {
            // String.split drops trailing empty pieces, so "a,b," gives two tags, while "a,,b"
            // keeps an empty middle tag.
            String[] contents = dataListBean.content.split(",");
            List<String> tags = Arrays.asList(contents);
            setTag(tags, flowLayout);
        } else {
            // An empty list is still passed so the layout clears any tags left from the row this
            // view showed before.
            setTag(new ArrayList<>(), flowLayout);
        }
    }

    /**
     * Replaces the flow layout's adapter on each call; each tag is inflated fresh from
     * tv_tag_tie_detail with mContext and shows its string unchanged.
     */
    private void setTag(List<String> tags, TagFlowLayout flowLayout) {
        TagAdapter<String> tagAdapter = new TagAdapter<String>(tags) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_tag_tie_detail, null, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);

            }
        };
        flowLayout.setAdapter(tagAdapter);
        // Returns true for every tap, reporting it as handled without doing anything else.
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
    }
}
