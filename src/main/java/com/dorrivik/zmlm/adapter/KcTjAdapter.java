/*
 * Binds each DataListBean to an item_kc_tj cell in the same way as KcAdapter, but with a wider
 * margin and a flatter image. Name, price and num1 are written unchanged, the image comes through
 * GlideUtil, and a label is chosen by type.
 */
package com.dorrivik.zmlm.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ScreenUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class KcTjAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public KcTjAdapter(List<DataListBean> data) {
        super(R.layout.item_kc_tj, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView iv = baseViewHolder.getView(R.id.ivImage);
        TextView tvType = baseViewHolder.getView(R.id.tvType);

        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // 58dp is subtracted before halving and height is 0.52 of width: with 1080px and dip2px
        // giving 174, width is (1080 - 174) / 2 = 453 and height is (int) 235.56 = 235.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext, 58)) / 2;
        layoutParams.height = (int) (layoutParams.width * 0.52);
        iv.setLayoutParams(layoutParams);

        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        baseViewHolder.setText(R.id.tvNum1, dataListBean.num1);
        GlideUtil.setImag(mContext, dataListBean.image, iv);
        // Only "1" selects the first label; any other type gets the second.
        if (dataListBean.type.equals("1")) {
            tvType.setText("会员免费");
        } else {
            tvType.setText("免费");
        }
    }
}
