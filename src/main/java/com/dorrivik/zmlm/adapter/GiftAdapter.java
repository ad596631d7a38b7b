/*
 * Binds a selectable gift tile showing an image, a name and a price with a yuan suffix. The tile's
 * background reflects the item's own isSelect flag, so selection is changed on the data and then
 * rebound.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class GiftAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public GiftAdapter(List<DataListBean> data) {
        super(R.layout.item_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {

        LinearLayout llItem = baseViewHolder.getView(R.id.llItem);
        // Both branches set a background, so a recycled tile never keeps the previous item's
        // selected border.
        if (dataListBean.isSelect) {
            llItem.setBackgroundResource(R.drawable.bg_border_358cb0_5dp);
        } else {
            llItem.setBackgroundResource(R.color.black);
        }

        ImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        GlideUtil.setImag(mContext, dataListBean.image, ivImage);

        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price + "元");
    }
}
