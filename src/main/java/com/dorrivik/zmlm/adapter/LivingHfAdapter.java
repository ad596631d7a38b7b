/*
 * Sizes the ivBg image of each item_living_hf row to half the screen width less 30dp, with a
 * height of 1.4 times that width. convert reads nothing from the DataListBean, so every row gets
 * the same image size and no bound content.
 */
package com.dorrivik.zmlm.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.ScreenUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class LivingHfAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public LivingHfAdapter(List<DataListBean> data) {
        super(R.layout.item_living_hf, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView iv = baseViewHolder.getView(R.id.ivBg);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext, 30)) / 2;
        // Matches LivingAdapter's cover proportions: with a 495px width the height is (int) 693.0
        // = 693.
        layoutParams.height = (int) (layoutParams.width * 1.4);
        iv.setLayoutParams(layoutParams);
    }
}
