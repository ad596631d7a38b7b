/*
 * Binds each DataListBean to a row that shows its title text and loads its image into ivImage
 * through GlideUtil. No click targets are registered, and no field is checked for emptiness before
 * it is written.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class XyfcAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public XyfcAdapter(@Nullable List<DataListBean> data) {
        super(R.layout.item_xyfc,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.setText(R.id.tvTitle,dataListBean.title);
        ImageView ivImage=baseViewHolder.getView(R.id.ivImage);
        GlideUtil.setImag(mContext,dataListBean.image,ivImage);
    }
}
