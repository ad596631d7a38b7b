/*
 * Binds each top-level comment DataListBean to item_comment_jm, showing its author, text, date,
 * dianzan count and isDianzan icon, plus a nested RecyclerView of its items. Taps on a nested row,
 * or on a nested row's delete view, go to the OnChildItemClickListener set by the host. That
 * listener must be set before any such tap, because it is called without a check. Tapping llZan
 * posts to a server endpoint chosen by type. On success, the bean's isDianzan flag is flipped and
 * its count adjusted locally, then every row is redrawn.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.utils.CommentUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ZjCommentAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    @BindView(R.id.tvCreateDate)
    TextView tvCreateDate;
    @BindView(R.id.ivZan)
    ImageView ivZan;
    @BindView(R.id.tvZannum)
    TextView tvZannum;
    @BindView(R.id.llZan)
    LinearLayout llZan;
    @BindView(R.id.rvItem)
    RecyclerView rvItem;
    private OnChildItemClickListener onChildItemClickListener;
    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }
    /**
     * Chooses the dianzan endpoint: 0 selects albumItemPinglunDianzan and any other value selects
     * albumItemBijiDianzan. It is also handed to each nested CommentJmItemAdapter that has items.
     */
    private int type;
    public ZjCommentAdapter( List<DataListBean> data,int type) {
        super(R.layout.item_comment_jm, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,final DataListBean dataListBean) {
        // Registering ivDelete routes its taps to the OnItemChildClickListener the host sets on
        // this adapter, not to the nested listeners below.
        baseViewHolder.addOnClickListener(R.id.ivDelete);
        CircleImageView ivUserIcon = baseViewHolder.getView(R.id.ivHeadimg);
        ImageView ivZan = baseViewHolder.getView(R.id.ivZan);
        ImageView ivDelete = baseViewHolder.getView(R.id.ivDelete);
        LinearLayout llZan = baseViewHolder.getView(R.id.llZan);
        baseViewHolder.setText(R.id.tvNickname,dataListBean.nickname);
        baseViewHolder.setText(R.id.tvContent,dataListBean.content);
        baseViewHolder.setText(R.id.tvCreateDate,dataListBean.createDate);

        //点赞相关
        if (dataListBean.dianzan != null && !dataListBean.dianzan.equals("0")) {
            baseViewHolder.setText(R.id.tvZannum, dataListBean.dianzan);
        } else {
            baseViewHolder.setText(R.id.tvZannum, mContext.getResources().getString(R.string.zan));

        }
        // Only the exact string "1" selects the ic_zans_item icon; null or any other value falls
        // back to ic_zan_item.
        if (dataListBean.isDianzan != null && dataListBean.isDianzan.equals("1")) {
            ivZan.setImageResource(R.mipmap.ic_zans_item);
        } else {
            ivZan.setImageResource(R.mipmap.ic_zan_item);
        }

        //是否可删除
        if (dataListBean.memberId != null && dataListBean.memberId.equals(AppConsts.userId)){
            ivDelete.setVisibility(View.VISIBLE);
        }else {
            ivDelete.setVisibility(View.GONE);
        }

        GlideUtil.setImag(mContext, dataListBean.headimg, ivUserIcon);


        RecyclerView rvItem = baseViewHolder.getView(R.id.rvItem);
        // A fresh layout manager and nested adapter are built on every bind, so a recycled row
        // never keeps a previous comment's items.
        rvItem.setLayoutManager(new LinearLayoutManager(mContext));
        CommentJmItemAdapter itemAdapter;
        // With null items the nested adapter gets an empty list and type 0, so it shows no rows
        // and its click callbacks never index items.
        if (dataListBean.items != null) {
            itemAdapter = new CommentJmItemAdapter(dataListBean.items,type);
        } else {
            itemAdapter = new CommentJmItemAdapter(new ArrayList<>(),0);
        }
        rvItem.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes dataListBean.items, which is the same list the nested
                // adapter was built with whenever this row can be tapped.
                onChildItemClickListener.onChildItemClick(dataListBean,dataListBean.items.get(position));
            }
        });

        itemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            //添加子view点击事件
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ivDelete:
                        onChildItemClickListener.onDeleteClick(dataListBean.items.get(position).id);
                        break;
                }
            }
        });

        // When CommentUtil.isLogin returns false, nothing is posted and the bean is left
        // unchanged.
        llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommentUtil.isLogin(mContext)){
                    dynamiczan(dataListBean);
                }
            }
        });

    }


    /**
     * 评论点赞
     */
    private void dynamiczan(final DataListBean bean) {
        Map<String, Object> params = new HashMap<>();
        // The uid falls back to an empty string when none is stored in shared preferences.
        params.put("uid", SharePrefUtil.getString(mContext, "uid", ""));
        params.put("pinglunId", bean.id);
		String url;
		if (type == 0){
			url = Url.albumItemPinglunDianzan;
		}else {
			url = Url.albumItemBijiDianzan;
		}
        OkHttpHelper.getInstance().post_json(mContext, url, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // The bean changes only after the server answers with success, and onError leaves
                // it untouched. For example, dianzan "4" with isDianzan "1" becomes "3" and "0",
                // while null with null becomes "1" and "1".
                int zanNum = bean.dianzan != null ? Integer.parseInt(bean.dianzan) : 0;
                if (bean.isDianzan != null && bean.isDianzan.equals("1")) {
                    zanNum--;
					bean.isDianzan = "0";
                } else {
                    bean.isDianzan = "1";
                    zanNum++;
                }
                bean.dianzan = "" + zanNum;
                // Rebinding every row rebuilds every nested adapter, not just the row that was
                // tapped.
                notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Implemented by the host to receive a nested item's id for deletion, or the parent comment
     * together with the nested item that was tapped.
     */
    public interface OnChildItemClickListener{
        void onDeleteClick(String id);

        void onChildItemClick(DataListBean bean,DetailListBean detail);
    }
}
