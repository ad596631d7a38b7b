/*
 * Shows shop goods reviews, each with reviewer, rating, images, the reviewed goods and either the
 * shop's reply or a box to write one. Sending stores the reply on the row's bean and redraws at
 * once, then shopHuifuPingjia posts it; on failure or error revertReply clears it so the input
 * returns. The bean list from getData is the state that convert, the send listener and revertReply
 * all read or change.
 */
package com.dorrivik.zmlm.ui.fragment.shop.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.RvImageAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Request;
import okhttp3.Response;

public class ShopGoodsEvaluateAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public ShopGoodsEvaluateAdapter(List<DataListBean> data) {
        super(R.layout.item_comment_goods_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // A tap on the goods reaches the fragment's item-child click listener.
        baseViewHolder.addOnClickListener(R.id.llGoods);

        RecyclerView rvImage = baseViewHolder.getView(R.id.rvImage);
        TextView tvSend = baseViewHolder.getView(R.id.tvSend);
        EditText etContent = baseViewHolder.getView(R.id.etContent);

        // A new three-column GridLayoutManager and a new RvImageAdapter are made on every bind,
        // replacing whatever a reused holder carried.
        rvImage.setLayoutManager(new GridLayoutManager(mContext, 3));

        if (dataListBean.imgs != null) {
            RvImageAdapter imageAdapter = new RvImageAdapter(mContext, dataListBean.imgs);
            rvImage.setAdapter(imageAdapter);
        } else {
            // An empty adapter rather than none, so a reused row does not keep showing the
            // previous review's images when imgs is null.
            rvImage.setAdapter(new RvImageAdapter(mContext, new ArrayList<>()));
        }

        baseViewHolder.setText(R.id.tvUserName, dataListBean.nickname);
        baseViewHolder.setText(R.id.tvContent, dataListBean.content);
        baseViewHolder.setText(R.id.tvAdtime, dataListBean.createDate);

        //商品信息
        baseViewHolder.setText(R.id.tvGoodsName, dataListBean.goodsName);
        // The ¥ sign is put before the raw goodsPrice, so "9.90" shows as "¥9.90".
        baseViewHolder.setText(R.id.tvGoodsPrice, "¥" + dataListBean.goodsPrice);
        RoundedImageView ivGoodsThumbnail = baseViewHolder.getView(R.id.ivGoodsThumbnail);
        GlideUtil.setImag(mContext, dataListBean.goodsThumbnail, ivGoodsThumbnail);

        CircleImageView ivUserIcon = baseViewHolder.getView(R.id.ivUserIcon);
        MaterialRatingBar star = baseViewHolder.getView(R.id.star);
        GlideUtil.setImag(mContext, dataListBean.headimg, ivUserIcon);
        // When pingfen is empty the bar is cleared. Text that is not a number
        // throws NumberFormatException out of convert, because nothing catches it here.
        if (StringUtil.isNoEmpty(dataListBean.pingfen)) {
            star.setRating(Float.parseFloat(dataListBean.pingfen));
        } else {
            star.setRating(0);
        }
        TextView tvHuifu = baseViewHolder.getView(R.id.tvHuifu);

        // While a reply is stored, its text follows the sjhf prefix and the input and send views
        // are hidden.
        if (StringUtil.isNoEmpty(dataListBean.huifu)) {
            tvHuifu.setVisibility(View.VISIBLE);
            tvHuifu.setText(mContext.getResources().getString(R.string.sjhf) + dataListBean.huifu);
            tvSend.setVisibility(View.GONE);
            etContent.setVisibility(View.GONE);
        } else {
            // No reply yet: tvHuifu holds only the prefix and the input and send views are shown;
            // tvHuifu's visibility is not set in this branch.
            tvHuifu.setText(mContext.getResources().getString(R.string.sjhf));
            tvSend.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.VISIBLE);
        }
        // A fresh listener is attached on each bind, capturing this row's bean and EditText, so a
        // reused holder sends for the review it now shows.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text stops here with a toast; nothing is stored or sent.
                if (TextUtils.isEmpty(etContent.getText())) {
                    ToastUtil.show(mContext.getResources().getString(R.string.qsrhfnr));
                    return;
                }
                // The reply is stored and the list redrawn before the request goes out, so the row
                // switches to reply view at once. A failed request reverts it.
                dataListBean.huifu = etContent.getText().toString();
                notifyDataSetChanged();
                shopHuifuPingjia(dataListBean.id, etContent.getText()
                        .toString());
            }
        });
    }

    /*** 回复商品评价 */
    private void shopHuifuPingjia(String pjId, String content) {

        Map<String, Object> params = new HashMap<>();
        // Read from shared preferences with a null default, so uid goes out as null when none is
        // saved.
        params.put("uid", SharePrefUtil.getString(mContext, "uid", null));
        params.put("pjId", pjId);
        params.put("content", content);

        // On failure the stored reply is cleared again, so the row shows the input once more.
        OkHttpHelper.getInstance().post_json(mContext, Url.shopHuifuPingjia, params, new SpotsCallBack<ResultBean>(mContext) {
            // Empty because the reply was already stored on the bean before the request.
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                revertReply(pjId, content);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Unlike onFailure, super is not called here; only the local reply is reverted.
                revertReply(pjId, content);
            }
        });
    }

    /**
     * Scans the whole list because no position is carried into the callback. A bean is cleared
     * only if its id and current reply both still match: for pjId "12" and content "ok", a bean
     * with id "12" and huifu "ok" gets null, one with huifu "thanks" keeps it.
     */
    private void revertReply(String pjId, String content) {
        for (DataListBean bean : getData()) {
            if (TextUtils.equals(pjId, bean.id) && TextUtils.equals(content, bean.huifu)) {
                bean.huifu = null;
            }
        }
        // Redraws every row so a cleared bean shows its input again.
        notifyDataSetChanged();
    }
}
