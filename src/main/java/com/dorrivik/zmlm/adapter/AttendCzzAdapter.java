/*
 * Binds followed-creator entries into rows that show the name, a localised fans label with its
 * count, and a head image loaded through GlideUtil. Taps on tvAttend go to the adapter's
 * item-child click listener.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class AttendCzzAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public AttendCzzAdapter(List<DataListBean> data) {
        super(R.layout.item_attend_czz, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.addOnClickListener(R.id.tvAttend);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        // The label from R.string.fensi and the count are joined by a full-width colon; a null
        // count shows as "null".
        baseViewHolder.setText(R.id.tvFensi, mContext.getResources().getString(R.string.fensi) + "：" + dataListBean.fensi);
        ImageView ivHeadimg = baseViewHolder.getView(R.id.ivHeadimg);
        GlideUtil.setImag(mContext,dataListBean.headimg,ivHeadimg);
    }
}
