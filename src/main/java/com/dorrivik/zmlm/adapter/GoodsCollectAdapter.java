/*
 * Binds a favourited-product card with a sized picture, name, price and positive-rating
 * percentage, plus a check icon for batch management. The adapter-wide isManager flag controls
 * whether every check icon is visible, and each item's isSelect flag controls which icon it shows.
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

/**
 * 描述: 商品收藏的适配器
 **/

public class GoodsCollectAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    /**
     * Shared by every row and changed only through setManager.
     */
    private boolean isManager = false;

    public GoodsCollectAdapter(List<DataListBean> data) {
        super(R.layout.item_goods_collect, data);
    }

    public void setManager(boolean manager) {
        isManager = manager;
        // Rebinds all rows so each one re-reads the new flag.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {

        ImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        // Two columns after subtracting the width that dip2px returns for 20. With a 1080 px
        // screen and 60 px subtracted, the width is 510.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext, 20)) / 2;
        // The height is 0.66 of the width, truncated by the int cast: 510 × 0.66 = 336.6, which
        // becomes 336.
        layoutParams.height = (int) (layoutParams.width * 0.66);
        ivImage.setLayoutParams(layoutParams);
        GlideUtil.setImag(mContext, dataListBean.pimage, ivImage);

        baseViewHolder.setText(R.id.tvPname, dataListBean.pname);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        baseViewHolder.setText(R.id.tvNum3, dataListBean.num3 + "%好评");

        ImageView ivCheck = baseViewHolder.getView(R.id.ivCheck);
        if (isManager) {
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }
        // The icon follows isSelect even while hidden, so entering manager mode shows each item's
        // existing selection straight away.
        if (dataListBean.isSelect) {
            ivCheck.setImageResource(R.mipmap.ic_select);
        } else {
            ivCheck.setImageResource(R.mipmap.ic_unselect);
        }
    }
}
