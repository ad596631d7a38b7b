/*
 * Binds an anchor entry with an avatar and name, showing the live badge only when the broadcast
 * state is exactly "1". Every other value, including an empty one, hides the badge.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 描述: 热点主播
 **/

public class HotZhuBoAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {


    public HotZhuBoAdapter(List<DataListBean> data) {
        super(R.layout.item_zhubo_living, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {

        CircleImageView ivUserIcon = baseViewHolder.getView(R.id.ivUserIcon);
        TextView tvLiving = baseViewHolder.getView(R.id.tvLiving);
        GlideUtil.setImag(mContext, dataListBean.usericon, ivUserIcon);
        baseViewHolder.setText(R.id.tvUserName, dataListBean.username);

        // The non-empty check runs before equals. Both the else branches hide the badge, which
        // also clears a badge left visible by a recycled row.
        if (StringUtil.isNoEmpty(dataListBean.broadcaststate)) {
            if (dataListBean.broadcaststate.equals("1")) {
                tvLiving.setVisibility(View.VISIBLE);
            } else {
                tvLiving.setVisibility(View.GONE);
            }
        } else {
            tvLiving.setVisibility(View.GONE);
        }
    }
}
