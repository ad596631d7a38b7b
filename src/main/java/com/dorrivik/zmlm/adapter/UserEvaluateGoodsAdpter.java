/*
 * Shows each review a user wrote in an item_evaluate_goods_user row. The row has a three-column
 * grid of the review's images, the reviewer's avatar and name, the text, a time label, a star
 * rating from pingfen, and the reviewed goods' thumbnail, name and price. When a reply exists it
 * is shown in tvHuifu. Taps on ivDelete go to the item-child click listener.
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
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class UserEvaluateGoodsAdpter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public UserEvaluateGoodsAdpter(List<DataListBean> data) {
        super(R.layout.item_evaluate_goods_user, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, DataListBean item) {
        holder.addOnClickListener(R.id.ivDelete);

        RecyclerView rvImage = holder.getView(R.id.rvImage);
        RoundedImageView productimage = holder.getView(R.id.ivProductimage);

        // The grid's layout manager is replaced on every bind, and the adapter is replaced too, in
        // both branches.
        rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        if (item.imgs != null) {
            RvImageAdapter imageAdapter = new RvImageAdapter(mContext, item.imgs);
            rvImage.setAdapter(imageAdapter);
        } else {
            // With imgs null, an empty list adapter is set instead of null. A recycled row then
            // shows no images from an earlier review, and RvImageAdapter never receives null.
            rvImage.setAdapter(new RvImageAdapter(mContext, new ArrayList<String>()));
        }

        holder.setText(R.id.tvUserName, item.nickname);
        holder.setText(R.id.tvContent, item.content);
        holder.setText(R.id.tvAdtime, "评论时间：" + item.createDate);
        holder.setText(R.id.tvProductname, item.goodsName);
        holder.setText(R.id.tvSkuprice, item.goodsPrice);

        GlideUtil.setImag(mContext, item.goodsThumbnail, productimage);

        CircleImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
        MaterialRatingBar star = holder.getView(R.id.star);

        GlideUtil.setImag(mContext, item.headimg, ivUserIcon);
        // pingfen must be numeric text such as "4.5". Float.parseFloat throws
        // NumberFormatException on other text and NullPointerException on null.
        star.setRating(Float.parseFloat(item.pingfen));

        TextView tvHuifu = holder.getView(R.id.tvHuifu);
        // The reply view is hidden when huifu is empty and shown again when a later bound item has
        // one, so its visibility is set on every bind.
        if (StringUtil.isNoEmpty(item.huifu)) {
            tvHuifu.setVisibility(View.VISIBLE);
            tvHuifu.setText(item.huifu);
        } else {
            tvHuifu.setVisibility(View.GONE);
        }

    }
}
