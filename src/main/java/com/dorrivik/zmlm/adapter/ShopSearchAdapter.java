/*
 * Fills each item_shop_search row from one DataListBean. The shop logo loads into the rounded
 * ivLogo through GlideUtil, tvName gets shopName, and tvNum1 gets a count line.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ShopSearchAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public ShopSearchAdapter(List<DataListBean> data) {
        super(R.layout.item_shop_search, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        RoundedImageView roundedImageView = baseViewHolder.getView(R.id.ivLogo);
        GlideUtil.setImag(mContext, dataListBean.shopLogo, roundedImageView);
        baseViewHolder.setText(R.id.tvName, dataListBean.shopName);
        // The line is the fensi string resource, a colon, then shopFensi as it stands. With
        // shopFensi "12" it reads as that label followed by ":12".
        baseViewHolder.setText(R.id.tvNum1, mContext.getResources().getString(R.string.fensi) + ":" + dataListBean.shopFensi);
    }
}
