/*
 * Binds each DataListBean to an item_dz cell: the image is resized to half the screen width, less
 * a 30dp margin, at a 0.68 height-to-width ratio, then loaded, and the name, price and two count
 * labels are filled.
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

public class ZbDzAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ZbDzAdapter(List<DataListBean> data) {
        super(R.layout.item_dz, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView ivImage=baseViewHolder.getView(R.id.ivImage);
        ViewGroup.LayoutParams layoutParams=ivImage.getLayoutParams();
        // With a 1080-pixel screen and 30dp converting to 90 pixels, the width is (1080 - 90) / 2
        // = 495 pixels.
        layoutParams.width=(ScreenUtil.getScreenWidth(mContext)- AppUtil.dip2px(mContext,30))/2;
        // The cast truncates: 495 * 0.68 = 336.6 gives 336.
        layoutParams.height=(int)(layoutParams.width*0.68);
        ivImage.setLayoutParams(layoutParams);
        GlideUtil.setImag(mContext,dataListBean.image,ivImage);
        baseViewHolder.setText(R.id.tvName,dataListBean.name);
        baseViewHolder.setText(R.id.tvPrice,dataListBean.price);
        // num1 gets a "sold" label prefix and num2 a percent suffix, so both are concatenated
        // as-is, including null.
        baseViewHolder.setText(R.id.tvNum1,"售出："+dataListBean.num1);
        baseViewHolder.setText(R.id.tvNum2,dataListBean.num2+"%好评");
    }
}
