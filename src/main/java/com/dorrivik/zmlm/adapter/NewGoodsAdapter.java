/*
 * Binds product entries to item_goods_new cards showing pimage, pname and price, with each card's
 * width set from the screen width so two fit side by side after a fixed margin.
 */
package com.dorrivik.zmlm.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NewGoodsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public NewGoodsAdapter(List<DataListBean> data) {
        super(R.layout.item_goods_new, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {

        LinearLayout item = baseViewHolder.getView(R.id.llItem);
        ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        // Only the width changes and the height stays as the layout defines it; for a 1080 px
        // screen and dp2px(150) = 450, the width is (1080 - 450) / 2 = 315 px, rounded down.
        layoutParams.width = (AppUtil.getScreenWidth(mContext) - AppUtil.dp2px(mContext,150))/2;
        item.setLayoutParams(layoutParams);

        RoundedImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        GlideUtil.setImag(mContext,dataListBean.pimage,ivImage);
        baseViewHolder.setText(R.id.tvName, dataListBean.pname);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
    }
}
