/*
 * Binds coupon entries to item_quan_new tiles with a price and a threshold line, sizing each tile
 * to a third of the screen width after a margin.
 */
package com.dorrivik.zmlm.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class NewQuanAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public NewQuanAdapter(List<DataListBean> data) {
        super(R.layout.item_quan_new, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        FrameLayout item = baseViewHolder.getView(R.id.item);
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        // For a 1080 px screen and dp2px(60) = 180, the width is 900 / 3 = 300 px; integer
        // division drops any remainder.
        layoutParams.width = (AppUtil.getScreenWidth(mContext) - AppUtil.dp2px(mContext,60))/3;
        item.setLayoutParams(layoutParams);

        baseViewHolder.setText(R.id.tvPrice,dataListBean.price);
        //满2000可用
        baseViewHolder.setText(R.id.tvFullprice,"满"+dataListBean.fullprice+"可用");

    }
}
