/*
 * Binds each DataListBean to an item_kc_collect cell with a square half-width image, name, price,
 * view count, type label and a check icon for edit mode. The adapter-wide isManager flag decides
 * whether the check icon shows, and each bean's isSelect picks which icon it carries. setManager
 * changes the flag and rebinds every row.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ScreenUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class KcCollectAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    /**
     * Shared by all rows; it stays false until setManager is called, so the list starts without
     * check icons.
     */
    private boolean isManager = false;

    public KcCollectAdapter(List<DataListBean> data) {
        super(R.layout.item_kc_collect, data);
    }

    public void setManager(boolean manager) {
        isManager = manager;
        // Needed because convert reads isManager only while binding; rows already on screen would
        // otherwise keep their old visibility.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView iv = baseViewHolder.getView(R.id.ivImage);

        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // Only 20dp is subtracted and height equals width, so a 1080px screen with dip2px giving
        // 60 yields a 510 by 510 image.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext, 20)) / 2;
        layoutParams.height = layoutParams.width;
        iv.setLayoutParams(layoutParams);
        ImageView ivCheck = baseViewHolder.getView(R.id.ivCheck);

        GlideUtil.setImag(mContext, dataListBean.pimage, iv);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        baseViewHolder.setText(R.id.tvNum1, dataListBean.num1 + "浏览");
        if (dataListBean.type.equals("1")) {
            baseViewHolder.setText(R.id.tvType, "会员免费");
        } else {
            baseViewHolder.setText(R.id.tvType, "免费");
        }
        if (isManager) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }
        // Runs whatever isManager is, so the icon always follows isSelect at bind time; a change
        // to isSelect shows only after the row is rebound.
        if (dataListBean.isSelect) {
            ivCheck.setImageResource(R.mipmap.ic_select);
        } else {
            ivCheck.setImageResource(R.mipmap.ic_unselect);
        }
    }
}
