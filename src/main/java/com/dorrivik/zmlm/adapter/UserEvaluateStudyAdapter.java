/*
 * Binds each DataListBean to a study-evaluation row: commenter avatar and name, comment text and
 * time, a rating bar, a three-column grid of attached images, and the reviewed item's name, price
 * and image. Each optional field is either written or cleared, because BaseQuickAdapter reuses row
 * views and would otherwise keep the old value. Taps on ivDelete go to the host through the base
 * adapter's child-click listener.
 */
package com.dorrivik.zmlm.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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

public class UserEvaluateStudyAdapter extends BaseQuickAdapter<DataListBean,BaseViewHolder> {
    public UserEvaluateStudyAdapter(@Nullable List<DataListBean> data) {
        super(R.layout.item_evaluate_study_user,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.addOnClickListener(R.id.ivDelete);
        RecyclerView rvImage=baseViewHolder.getView(R.id.rvImage);
        RoundedImageView ivimage=baseViewHolder.getView(R.id.ivimage);
        // A new three-span GridLayoutManager is set on every bind, so seven images lay out as rows
        // of 3, 3 and 1.
        rvImage.setLayoutManager(new GridLayoutManager(mContext,3));
        // Null images still gets an empty RvImageAdapter, so a recycled row shows none of the
        // previous item's pictures.
        if (dataListBean.images!=null){
            RvImageAdapter adapter=new RvImageAdapter(mContext,dataListBean.images);
            rvImage.setAdapter(adapter);
        }else {
            rvImage.setAdapter(new RvImageAdapter(mContext,new ArrayList<String>()));
        }
        baseViewHolder.setText(R.id.tvUserName,dataListBean.username);
        baseViewHolder.setText(R.id.tvContent,dataListBean.content);
        baseViewHolder.setText(R.id.tvAdtime,"评论时间："+dataListBean.adtime);
        // Only type "1" gets the first label, and null, empty or any other value falls to the
        // second.
        if (StringUtil.isNoEmpty(dataListBean.type)&&dataListBean.type.equals("1")){
            baseViewHolder.setText(R.id.tvType,"会员免费");
        }else {
            baseViewHolder.setText(R.id.tvType,"免费");
        }

        // name, price and image are written only when non-empty. Otherwise the view is
        // cleared.
        if (StringUtil.isNoEmpty(dataListBean.name)){
            baseViewHolder.setText(R.id.tvname,dataListBean.name);
        }else {
            baseViewHolder.setText(R.id.tvname,"");
        }
        if (StringUtil.isNoEmpty(dataListBean.price)){
            baseViewHolder.setText(R.id.tvprice,dataListBean.price);
        }else {
            baseViewHolder.setText(R.id.tvprice,"");
        }
        if (StringUtil.isNoEmpty(dataListBean.image)){
            GlideUtil.setImag(mContext,dataListBean.image,ivimage);
        }else {
            // Clearing through Glide cancels any load still pending for the reused view and
            // removes the image it showed before.
            Glide.with(mContext).clear(ivimage);
        }

        CircleImageView ivUserIcon=baseViewHolder.getView(R.id.ivUserIcon);
        MaterialRatingBar star=baseViewHolder.getView(R.id.star);
        GlideUtil.setImag(mContext,dataListBean.usericon,ivUserIcon);
        // star arrives as a string and is parsed to a float, so "4.5" sets a rating of 4.5.
        star.setRating(Float.parseFloat(dataListBean.star));
    }
}
