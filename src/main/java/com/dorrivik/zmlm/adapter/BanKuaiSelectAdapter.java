/*
 * Binds selectable board entries into rows that show the image, name and a readers, comments and
 * posts info line. A tick icon reflects each entry's isSelect flag.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 版块
 */
public class BanKuaiSelectAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public BanKuaiSelectAdapter(List<DataListBean> data) {
        super(R.layout.item_bankuai_select, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        RoundedImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        // Unlike the plain board list, the counters are not null-checked here, so a missing one
        // shows as "null".
        baseViewHolder.setText(R.id.tvInfo, dataListBean.num1 + " 位宝友阅读·" + dataListBean.num2 + " 评论·" + dataListBean.num3 + "条帖子");
        ImageView ivSelect = baseViewHolder.getView(R.id.ivSelect);
        GlideUtil.setImag(mContext, dataListBean.image, ivImage);
        // Both branches set an icon, so a recycled row never keeps the previous entry's selection
        // mark.
        if (dataListBean.isSelect) {
            ivSelect.setImageResource(R.mipmap.ic_select);
        } else {
            ivSelect.setImageResource(R.mipmap.ic_unselect);
        }

    }
}
