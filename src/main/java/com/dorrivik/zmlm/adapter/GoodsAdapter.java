/*
 * Binds a product grid cell with a square picture sized to half the usable screen width, plus the
 * product name, price and a sales count followed by a string resource.
 */
package com.dorrivik.zmlm.adapter;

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

public class GoodsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public GoodsAdapter(List<DataListBean> data) {
        super(R.layout.item_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView ivImage = baseViewHolder.getView(R.id.ivPImage);
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        // The 40 passed to dip2px is subtracted from the screen width, and the rest is split
        // across two columns. For example, if the screen is 1080 px and dip2px returns 120, each
        // image is (1080 − 120) / 2 = 480 px wide.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext, 40)) / 2;
        // The height is copied from the width, so the picture is always square.
        layoutParams.height = layoutParams.width;
        ivImage.setLayoutParams(layoutParams);
        GlideUtil.setImag(mContext, dataListBean.thumbnail, ivImage);

        baseViewHolder.setText(R.id.tvPname, dataListBean.name);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        baseViewHolder.setText(R.id.tvSales, dataListBean.sales + mContext.getResources().getString(R.string.rgm));

    }
}
