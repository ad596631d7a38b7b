/*
 * Binds a reply row showing the content, poster's avatar and name, time, quoted text and a like
 * count, and turns taps on the like area into a server request. The request's success callback
 * edits the row's own data item in place and redraws the list. The icon and count therefore change
 * only after the server answers, and a failed request leaves them unchanged.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 描述: 回帖的适配器
 **/

public class HuiTieAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public HuiTieAdapter(List<DataListBean> data) {
        super(R.layout.item_huitie_user, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {

        LinearLayout llZan = baseViewHolder.getView(R.id.llZan);
        CircleImageView ivFaicon = baseViewHolder.getView(R.id.ivFaicon);
        ImageView ivZan = baseViewHolder.getView(R.id.ivZan);
        TextView tvContent2 = baseViewHolder.getView(R.id.tvContent2);

        // The text is cleared first, then set from title, then overwritten by content. When both
        // are non-empty the content wins, and when both are empty a recycled row still ends up
        // blank.
        baseViewHolder.setText(R.id.tvContent, "");
        if (StringUtil.isNoEmpty(dataListBean.title)) {
            baseViewHolder.setText(R.id.tvContent, dataListBean.title);
        }
        if (StringUtil.isNoEmpty(dataListBean.content)) {
            baseViewHolder.setText(R.id.tvContent, dataListBean.content);
        }

        // zannum is compared as a number against "0". A positive count is shown as the number,
        // while zero or less shows the generic like label instead.
        if (BigDecimalUtils.compare(dataListBean.zannum, "0") > 0) {
            baseViewHolder.setText(R.id.tvZan, dataListBean.zannum);
        } else {
            baseViewHolder.setText(R.id.tvZan, "点赞");
        }

        baseViewHolder.setText(R.id.tvAdtime, dataListBean.adtime);
        baseViewHolder.setText(R.id.tvfaname, dataListBean.faname);
        baseViewHolder.setText(R.id.tvContent1, dataListBean.content1);
        // The second content line is hidden when empty, so its space collapses.
        if (StringUtil.isNoEmpty(dataListBean.content2)) {
            tvContent2.setVisibility(View.VISIBLE);
            tvContent2.setText(dataListBean.content2);
        } else {
            tvContent2.setVisibility(View.GONE);
        }

        GlideUtil.setImag(mContext, dataListBean.faicon, ivFaicon);

        // Only the exact value "1" counts as liked. Null or any other value shows the unliked
        // icon.
        if (dataListBean.iszan != null && dataListBean.iszan.equals("1")) {
            ivZan.setImageResource(R.mipmap.ic_zans_item);
        } else {
            ivZan.setImageResource(R.mipmap.ic_zan_item);
        }

        // A new listener is attached on every bind and captures this row's data item, so a
        // recycled view always toggles the item it currently shows.
        llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dynamiczan(dataListBean);
            }
        });
    }

    /**
     * 点赞或者取消点赞
     */
    private void dynamiczan(DataListBean bean) {

        // The request sends the stored uid (empty if none is saved), the item's dcid and a fixed
        // type of "1". The server call is the same whether the user is liking or unliking.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(mContext, "uid", ""));
        params.put("dcid", bean.dcid);
        params.put("type", "1");
        OkHttpHelper.getInstance().post_json(mContext, Url.dynamiczan, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // The local flag and count flip only after the request succeeds. For example,
                // zannum "5" with iszan "1" becomes "4" and "0", and "5" with "0" becomes "6" and
                // "1", and a null zannum counts as 0. All rows are then redrawn.
                int zanNum = bean.zannum == null ? 0 : Integer.parseInt(bean.zannum);
                if (bean.iszan != null && bean.iszan.equals("1")) {
                    zanNum--;
                    bean.iszan = "0";
                } else {
                    bean.iszan = "1";
                    zanNum++;
                }
                bean.zannum = "" + zanNum;
                // Redraws every row instead of only the changed one, which is what makes the new
                // icon and count appear.
                notifyDataSetChanged();
            }

            // Failure is ignored, so the item keeps its previous like state and count.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
