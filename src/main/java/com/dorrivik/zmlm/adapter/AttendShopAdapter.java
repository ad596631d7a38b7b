/*
 * Binds followed-shop entries into rows that show the shop name, a localised fans label with the
 * shop's fan count, and a logo loaded through GlideUtil. Taps on tvAttend are registered as child
 * clicks.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class AttendShopAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public AttendShopAdapter(List<DataListBean> data) {
        super(R.layout.item_attend_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.addOnClickListener(R.id.tvAttend);
        baseViewHolder.setText(R.id.tvSname, dataListBean.shopName);
        // The count comes from shopFensi, not fensi, and is joined to the label with a full-width
        // colon.
        baseViewHolder.setText(R.id.tvNum1, mContext.getResources().getString(R.string.fensi) + "：" + dataListBean.shopFensi);
        ImageView ivSlogo = baseViewHolder.getView(R.id.ivSlogo);
        GlideUtil.setImag(mContext,dataListBean.shopLogo,ivSlogo);
    }
}
