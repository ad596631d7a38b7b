/*
 * Lists top-level comments, each with author, avatar, time, like count and a nested list of
 * replies shown by CommentTieItemAdapter. Tapping a reply is passed up with both the parent
 * comment and the reply. Tapping the like area, for a logged-in user, posts a like request whose
 * success toggles the local like state and rebinds the whole list.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.bean.SecondListBean;
import com.dorrivik.zmlm.utils.CommentUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class CommentTieAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    /**
     * Must be set before any reply is tapped, since the reply click handler calls it without a
     * null check.
     */
    private OnChildItemClickListener onChildItemClickListener;

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    public CommentTieAdapter(List<DataListBean> data) {
        super(R.layout.item_comment_tie, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final DataListBean dataListBean) {
        CircleImageView ivUserIcon = baseViewHolder.getView(R.id.ivUserIcon);
        ImageView ivZan = baseViewHolder.getView(R.id.ivZan);
        LinearLayout llZan = baseViewHolder.getView(R.id.llZan);
        baseViewHolder.setText(R.id.tvUsernickname, dataListBean.usernickname);
        baseViewHolder.setText(R.id.tvContent, dataListBean.content);
        baseViewHolder.setText(R.id.tvAdtime, dataListBean.adtime);
        // A null or "0" count shows the fixed label instead of a number.
        if (dataListBean.zannum == null || dataListBean.zannum.equals("0")) {
            baseViewHolder.setText(R.id.tvZannum, "赞");
        } else {
            baseViewHolder.setText(R.id.tvZannum, dataListBean.zannum);
        }
        // iszan equal to "1" marks a comment the user already liked; any other value, null
        // included, shows the unliked icon.
        if (dataListBean.iszan != null && dataListBean.iszan.equals("1")) {
            ivZan.setImageResource(R.mipmap.ic_zans_item);
        } else {
            ivZan.setImageResource(R.mipmap.ic_zan_item);
        }
        GlideUtil.setImag(mContext, dataListBean.usericon, ivUserIcon);

        RecyclerView rvItem = baseViewHolder.getView(R.id.rvItem);
        // Each bind gives the nested RecyclerView a new layout manager and adapter, so recycled
        // rows never keep another comment's replies.
        rvItem.setLayoutManager(new LinearLayoutManager(mContext));
        CommentTieItemAdapter itemAdapter;
        if (dataListBean.secondList != null) {
            itemAdapter = new CommentTieItemAdapter(dataListBean.secondList);
        } else {
            // A null reply list is replaced by an empty one, which has no rows and so can never
            // reach the click handler below.
            itemAdapter = new CommentTieItemAdapter(new ArrayList<>());
        }
        rvItem.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes secondList, the same list passed to the nested adapter.
                onChildItemClickListener.onChildItemClick(dataListBean, dataListBean.secondList.get(position));
            }
        });
        llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like request is sent only when CommentUtil reports a logged-in user.
                if (CommentUtil.isLogin(mContext)) {
                    dynamiczan(dataListBean);
                }
            }
        });
    }

    /**
     * Sends uid from shared preferences (empty when absent), the comment's dcid and type "1". The
     * response body is not read: any success toggles iszan and moves zannum by one locally.
     */
    private void dynamiczan(DataListBean bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(mContext, "uid", ""));
        params.put("dcid", bean.dcid);
        params.put("type", "1");
        OkHttpHelper.getInstance().post_json(mContext, Url.dynamiczan, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // zannum must be null or an integer string here, and null counts as 0. For example,
                // "5" with iszan "1" becomes "4" and "0", while "5" with iszan "0" becomes "6" and "1".
                int zan_num = bean.zannum == null ? 0 : Integer.parseInt(bean.zannum);
                if (bean.iszan != null && bean.iszan.equals("1")) {
                    zan_num = zan_num - 1;
                    bean.iszan = "0";
                } else {
                    bean.iszan = "1";
                    zan_num = zan_num + 1;
                }
                bean.zannum = zan_num + "";
                // Rebinds every comment row, which also rebuilds each nested reply list.
                notifyDataSetChanged();

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(DataListBean itemBean, SecondListBean listBean);

    }

}
