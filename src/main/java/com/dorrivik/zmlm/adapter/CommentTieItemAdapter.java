/*
 * Shows the replies under one comment, with author, avatar, time and like count, prefixing the
 * text with "@nickname:" when the reply targets another user. A tap on the like area, for a
 * logged-in user, posts the same kind of like request as CommentTieAdapter. On success it toggles
 * the reply's local like state and rebinds this nested list.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.bean.SecondListBean;
import com.dorrivik.zmlm.utils.CommentUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class CommentTieItemAdapter extends BaseQuickAdapter<SecondListBean, BaseViewHolder> {
    public CommentTieItemAdapter(List<SecondListBean> data) {
        super(R.layout.item_comment_tie_child, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final SecondListBean dataListBean) {
        CircleImageView ivUserIcon = baseViewHolder.getView(R.id.ivUserIcon);
        ImageView ivZan = baseViewHolder.getView(R.id.ivZan);
        LinearLayout llZan = baseViewHolder.getView(R.id.llZan);
        baseViewHolder.setText(R.id.tvUsernickname, dataListBean.usernickname);
        // A non-empty taid marks a reply to someone: tanickname "a" and content "ok" show as
        // "@a:ok".
        if (StringUtil.isNoEmpty(dataListBean.taid)) {
            baseViewHolder.setText(R.id.tvContent, "@" + dataListBean.tanickname + ":" + dataListBean.content);
        } else {
            baseViewHolder.setText(R.id.tvContent, dataListBean.content);
        }

        baseViewHolder.setText(R.id.tvAdtime, dataListBean.adtime);
        // Null or "0" likes show the fixed label; the count view here is tvZan, not tvZannum as in
        // the parent rows.
        if (dataListBean.zannum == null || dataListBean.zannum.equals("0")) {
            baseViewHolder.setText(R.id.tvZan, "赞");
        } else {
            baseViewHolder.setText(R.id.tvZan, dataListBean.zannum);
        }

        // Only iszan "1" shows the liked icon.
        if (dataListBean.iszan != null && dataListBean.iszan.equals("1")) {
            ivZan.setImageResource(R.mipmap.ic_zans_item);
        } else {
            ivZan.setImageResource(R.mipmap.ic_zan_item);
        }

        GlideUtil.setImag(mContext, dataListBean.usericon, ivUserIcon);

        llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent unless CommentUtil reports a logged-in user.
                if (CommentUtil.isLogin(mContext)) {
                    dynamiczan(dataListBean);
                }
            }
        });
    }

    /**
     * Posts uid from shared preferences, the reply's dcid and type "1", the same type value the
     * top-level comment like sends.
     */
    private void dynamiczan(SecondListBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(mContext, "uid", ""));
        params.put("dcid", bean.dcid);
        params.put("type", "1");
        OkHttpHelper.getInstance().post_json(mContext, Url.dynamiczan, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // zannum must be an integer string or null, which counts as 0. For example, "2" while
                // unliked becomes "3" and iszan "1".
                int zan_num = bean.zannum == null ? 0 : Integer.parseInt(bean.zannum);
                if (bean.iszan != null && bean.iszan.equals("1")) {
                    zan_num = zan_num - 1;
                    bean.iszan = "0";
                } else {
                    bean.iszan = "1";
                    zan_num = zan_num + 1;
                }
                bean.zannum = zan_num + "";
                // Refreshes only this reply list, not the parent comment list.
                notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
