/*
 * Binds each DataListBean to an item_living card: a tall half-width cover from image, a viewer
 * count with a fixed suffix, the title, the user name and a circular avatar from usericon. Both
 * images load through GlideUtil; the texts are written directly.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LivingAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public LivingAdapter(List<DataListBean> data) {
        super(R.layout.item_living, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView iv = baseViewHolder.getView(R.id.ivBg);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext, 30)) / 2;
        // Height is 1.4 times width, so a 495px wide cover becomes (int) 693.0 = 693px tall.
        layoutParams.height = (int) (layoutParams.width * 1.4);
        iv.setLayoutParams(layoutParams);
        GlideUtil.setImag(mContext, dataListBean.image, iv);
        // nums is joined unchanged in front of the suffix, with no number formatting.
        baseViewHolder.setText(R.id.tvNums, dataListBean.nums + "人在看");
        baseViewHolder.setText(R.id.tvTitle, dataListBean.title);
        baseViewHolder.setText(R.id.tvUserName, dataListBean.username);
        CircleImageView ivUserIcon = baseViewHolder.getView(R.id.ivUserIcon);
        GlideUtil.setImag(mContext, dataListBean.usericon, ivUserIcon);
    }
}
