/*
 * Binds each DataListBean to an item_menu_home tile showing its image and name, with the image
 * sized at run time so five square tiles share the screen width.
 */
package com.dorrivik.zmlm.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ScreenUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MenuHomeAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public MenuHomeAdapter(List<DataListBean> data) {
        super(R.layout.item_menu_home, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        RoundedImageView ivImage = baseViewHolder.getView(R.id.ivImage);
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        // Width is the screen width less dip2px(104), split five ways with integer division; on a
        // 1080 px screen where dip2px returns 312, that gives 768 / 5 = 153 px.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext,104)) / 5;
        layoutParams.height = layoutParams.width;
        ivImage.setLayoutParams(layoutParams);

        GlideUtil.setImag(mContext,dataListBean.image,ivImage);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
    }
}
