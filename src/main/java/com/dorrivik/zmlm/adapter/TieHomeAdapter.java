/*
 * Binds a feed that mixes three row layouts, chosen per item by its view type. The shared header,
 * made up of user name, time, comment count, avatar and like state, is filled first on every row.
 * A switch on the view type then fills the part that differs: an image grid, a video cover, or an
 * article thumbnail with a title. Clicks on the avatar, like area, more button and share text are
 * forwarded to the item-child click listener.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TieHomeAdapter extends BaseMultiItemQuickAdapter<DataListBean, BaseViewHolder> {

    /**
     * convert reads its views through the holder and never through these fields.
     * TieHomeAdapter_ViewBinding is the only code shown that assigns them.
     */
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.ivUserIcon)
    CircleImageView ivUserIcon;
    @BindView(R.id.ivZan)
    ImageView ivZan;
    @BindView(R.id.llZan)
    LinearLayout llZan;
    @BindView(R.id.rvImage)
    RecyclerView rvImage;
    @BindView(R.id.tvAdtime)
    TextView tvAdtime;
    @BindView(R.id.tvCommnum)
    TextView tvCommnum;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvZan)
    TextView tvZan;

    /**
     * Each item's type selects its layout: TIE gives item_tie, VIDEO gives item_video, and ARTICLE
     * gives item_article. Every one of these layouts must contain the header views that convert
     * sets without checking.
     */
    public TieHomeAdapter(List<DataListBean> list) {
        super(list);
        addItemType(DataListBean.TIE, R.layout.item_tie);
        addItemType(DataListBean.VIDEO, R.layout.item_video);
        addItemType(DataListBean.ARTICLE, R.layout.item_article);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean item) {

        // The four listeners are added on every bind, whatever the view type, so every layout
        // needs ivUserIcon, llZan, ivMore and tvShare.
        baseViewHolder.addOnClickListener(R.id.ivUserIcon);
        baseViewHolder.addOnClickListener(R.id.llZan);
        baseViewHolder.addOnClickListener(R.id.ivMore);
        baseViewHolder.addOnClickListener(R.id.tvShare);
        baseViewHolder.setText(R.id.tvUserName, item.username);
        baseViewHolder.setText(R.id.tvAdtime, item.adtime);
        baseViewHolder.setText(R.id.tvCommnum, item.commnum);

        ImageView ivUserIcon =baseViewHolder.getView(R.id.ivUserIcon);
        ImageView ivZan = baseViewHolder.getView(R.id.ivZan);
        TextView tvZan = baseViewHolder.getView(R.id.tvZan);

        GlideUtil.setImag(mContext,item.usericon,ivUserIcon);

        // A missing, empty or "0" count shows the fixed placeholder text instead of a number. For
        // example, zannum "0" shows the placeholder, while "5" shows 5.
        if (StringUtil.isNoEmpty(item.zannum)&&!item.zannum.equals("0")) {
            tvZan.setText(item.zannum);
        }else{
            tvZan.setText("点赞");
        }
        // Only the exact string "1" selects the filled icon. A null or any other value shows the
        // plain one, and both branches set an icon so a recycled row never keeps the old one.
        if (item.iszan!=null&&item.iszan.equals("1")){
            ivZan.setImageResource(R.mipmap.ic_zans_item);
        }else {
            ivZan.setImageResource(R.mipmap.ic_zan_item);
        }







        // The cases use the literal types 0, 1 and 2. Each branch looks up views that only its own
        // layout has: rvImage for 0, ivVideos for 2, and flImage, ivImage and tvTitle for 1. Any
        // other type skips this part.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                RecyclerView rvImage = baseViewHolder.itemView.findViewById(R.id.rvImage);
                rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));
                // A null image list clears the grid's adapter.
                if (item.images != null) {
                    RvImageAdapter rvImageAdapter = new RvImageAdapter(mContext, item.images);
                    rvImage.setAdapter(rvImageAdapter);

                } else {
                    rvImage.setAdapter(null);
                }

                break;
            case 2:

                baseViewHolder.setText(R.id.tvContent, item.content);


                ImageView ivVideos = baseViewHolder.getView(R.id.ivVideos);
                // The cover URL is videos with Url.VideoEnd appended. When videos is empty,
                // Glide.clear drops any request or image a recycled row may still hold.
                if (StringUtil.isNoEmpty(item.videos)){
                    GlideUtil.setImag(mContext, item.videos+ Url.VideoEnd, ivVideos);
                } else {
                    Glide.with(mContext).clear(ivVideos);
                }



                break;
            case 1:

                ImageView ivImage = baseViewHolder.getView(R.id.ivImage);
                // Only the first image is shown. With no images, the whole flImage frame is hidden
                // rather than the image cleared, and it is made visible again when a later item
                // has images.
                if (ListUtil.isNoEmpty(item.images)) {
                    baseViewHolder.getView(R.id.flImage).setVisibility(View.VISIBLE);
                    GlideUtil.setImag(mContext, item.images.get(0), ivImage);
                } else {
                    baseViewHolder.getView(R.id.flImage).setVisibility(View.GONE);

                }

                baseViewHolder.setText(R.id.tvTitle, item.title);


                break;

        }
    }
}
