/*
 * Binds each DataListBean to an item_goods_living row: product image from pimage, a running
 * number, product name, remaining-stock text with a fixed prefix, and price.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class LivingCarAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public LivingCarAdapter(List<DataListBean> data) {
        super(R.layout.item_goods_living, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView ivPimage =baseViewHolder.getView(R.id.ivPimage);
        GlideUtil.setImag(mContext,dataListBean.pimage,ivPimage);
        // The number is one-based from the holder's position, so the first row shows "1"; joining
        // it to "" turns the int into text for setText.
        baseViewHolder.setText(R.id.tvNum,""+(baseViewHolder.getPosition()+1));
        baseViewHolder.setText(R.id.tvPName,dataListBean.pname);
        baseViewHolder.setText(R.id.tvNum1,"剩余库存："+dataListBean.num1);
        baseViewHolder.setText(R.id.tvPrice,dataListBean.price);
    }
}
