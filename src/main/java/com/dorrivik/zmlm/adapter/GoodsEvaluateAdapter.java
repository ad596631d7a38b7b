/*
 * Binds a product review row with the reviewer's avatar, name, date, text, star rating, an
 * optional merchant reply and a nested three-column grid of review images. The nested list gets a
 * fresh layout manager and adapter on every bind, so a recycled row never keeps images from an
 * earlier review.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 描述: 商品评价适配器
 **/

public class GoodsEvaluateAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public GoodsEvaluateAdapter(List<DataListBean> data) {
        super(R.layout.item_comment_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {

        RecyclerView rvImage = baseViewHolder.getView(R.id.rvImage);
        // A new GridLayoutManager is created on each bind and fixes the image grid at three
        // columns.
        rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        if (dataListBean.imgs != null) {
            RvImageAdapter rvImageAdapter = new RvImageAdapter(mContext, dataListBean.imgs);
            rvImage.setAdapter(rvImageAdapter);
        } else {
            // A missing image list still gets an adapter with an empty list, so the grid clears
            // instead of keeping the old row's pictures.
            rvImage.setAdapter(new RvImageAdapter(mContext, new ArrayList<>()));
        }

        baseViewHolder.setText(R.id.tvUserName, dataListBean.nickname);
        baseViewHolder.setText(R.id.tvContent, dataListBean.content);
        baseViewHolder.setText(R.id.tvAdtime, dataListBean.createDate);

        CircleImageView ivUserIcon = baseViewHolder.getView(R.id.ivUserIcon);
        MaterialRatingBar star = baseViewHolder.getView(R.id.star);
        GlideUtil.setImag(mContext, dataListBean.headimg, ivUserIcon);
        // The rating is set from pingfen only when it is non-empty, and Float.parseFloat then
        // requires it to be numeric text; otherwise it is cleared.
        if (StringUtil.isNoEmpty(dataListBean.pingfen)) {
            star.setRating(Float.parseFloat(dataListBean.pingfen));
        } else {
            star.setRating(0);
        }

        TextView tvHuifu=baseViewHolder.getView(R.id.tvHuifu);
        // The reply line is shown with a prefix only when a reply exists. Otherwise it is hidden,
        // which also removes a reply left by a recycled row.
        if (StringUtil.isNoEmpty(dataListBean.huifu)){
            tvHuifu.setVisibility(View.VISIBLE);
            tvHuifu.setText("商家回复："+dataListBean.huifu);
        }else {
            tvHuifu.setVisibility(View.GONE);
        }
    }
}
