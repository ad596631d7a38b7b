/*
 * Binds each DataListBean to an evaluation row that shows the commenting user, the evaluated
 * account with its fan count, a two-way rating label, and the bean's comma-separated content as
 * tags. convert fills the text and avatar views through the list library's holder. It then hands
 * the split content to setTag, which builds a fresh TagAdapter for the row's TagFlowLayout. Taps
 * on ivDelete are registered with the base adapter, so the host handles them through its
 * child-click listener.
 */
package com.dorrivik.zmlm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

public class UserEvaluateJdAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public UserEvaluateJdAdapter(@Nullable List<DataListBean> data) {
        super(R.layout.item_evaluate_jd_user,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // The ivDelete tap is delivered to the item-child click listener that the owner sets on
        // this adapter.
        baseViewHolder.addOnClickListener(R.id.ivDelete);
        baseViewHolder.setText(R.id.tvUserName,dataListBean.username);
        CircleImageView ivUserIcon=baseViewHolder.getView(R.id.ivUserIcon);
        GlideUtil.setImag(mContext,dataListBean.usericon,ivUserIcon);
        baseViewHolder.setText(R.id.tvAdtime,"评论时间:"+dataListBean.adtime);
        CircleImageView ivTaicon=baseViewHolder.getView(R.id.ivTaicon);
        GlideUtil.setImag(mContext,dataListBean.taicon,ivTaicon);
        baseViewHolder.setText(R.id.tvTanickname,dataListBean.tanickname);
        baseViewHolder.setText(R.id.tvTaNum1,"粉丝:"+dataListBean.tanum1);
        // Only type "0" gets the first label, and any other value gets the second.
        if (dataListBean.type.equals("0")){
            baseViewHolder.setText(R.id.tvType,"满意");
        }else {
            baseViewHolder.setText(R.id.tvType,"不满意");
        }
        TagFlowLayout flowLayout=baseViewHolder.getView(R.id.flowLayout);
        // Content "a,b,c" splits into three tags. Empty content still installs an adapter with an
        // empty list, so a reused row drops the tags of its previous item.
        if (StringUtil.isNoEmpty(dataListBean.content)){
            String[] contents = dataListBean.content.split(",");
            setTag(Arrays.asList(contents),flowLayout);
        }else {
            setTag(new ArrayList<String>(),flowLayout);
        }
    }

    /**
     * Each bind creates a new TagAdapter over list, where every tag is a TextView inflated from
     * tv_tag_tie_detail with the string as its text.
     */
    private void setTag(final List<String> list, TagFlowLayout mFlowLayout) {
        TagAdapter<String> adapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_tag_tie_detail,null,false);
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
        mFlowLayout.setAdapter(adapter);
        // The listener does nothing with the tap and returns true for every tag.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
    }
}
