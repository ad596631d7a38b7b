/*
 * Binds each DataListBean to an item_kc grid cell. It sizes the image to half the screen width,
 * writes name, price and num1 unchanged, loads image through GlideUtil and labels the entry by
 * type.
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

public class KcAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public KcAdapter(List<DataListBean> data) {
        super(R.layout.item_kc, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView iv = baseViewHolder.getView(R.id.ivImage);
        TextView tvType = baseViewHolder.getView(R.id.tvType);

        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // Uses the same width rule as the other half-width grids, with height at 0.68 of width: a
        // 495px width gives (int) 336.6 = 336.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext, 30)) / 2;
        layoutParams.height = (int) (layoutParams.width * 0.68);
        iv.setLayoutParams(layoutParams);

        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        baseViewHolder.setText(R.id.tvPrice, dataListBean.price);
        baseViewHolder.setText(R.id.tvNum1, dataListBean.num1);
        GlideUtil.setImag(mContext, dataListBean.image, iv);
        // Only "1" gives the first label; every other value gets the second.
        if (dataListBean.type.equals("1")) {
            tvType.setText("会员免费");
        } else {
            tvType.setText("免费");
        }
    }
}
