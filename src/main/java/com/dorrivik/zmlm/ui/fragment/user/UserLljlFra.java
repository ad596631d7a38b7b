/*
 * PagedList loads the browsed goods from Url.memberGoodsRecordPage into listBeans, and an inline
 * BaseQuickAdapter draws them as item_lljl rows. A row opens GoodsDetailAct with the goods id. The
 * row's delete button posts the record id to Url.deleteMemberGoodsRecord and removes the record
 * once the server accepts.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.dorrivik.zmlm.utils.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 浏览记录: the goods I looked at, latest first; a row opens its goods, its button deletes the record.
 */
public class UserLljlFra extends TitleFragment {

    private final List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Kept as a field so delete can redraw after removing a record.
     */
    private BaseQuickAdapter<DataListBean, BaseViewHolder> adapter;

    @Override
    public String getTitleName() {
        return getString(R.string.lljl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        adapter = new BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_lljl, listBeans) {
            @Override
            protected void convert(BaseViewHolder holder, DataListBean goods) {
                // tvDelete is the only child view given a click listener, which is why the
                // child-click handler below needs no id check.
                holder.addOnClickListener(R.id.tvDelete);
                GlideUtil.setImag(mContext, goods.thumbnail, (ImageView) holder.getView(R.id.ivThumbnail));
                holder.setText(R.id.tvName, goods.name);
                holder.setText(R.id.tvPrice, goods.price);
                holder.setText(R.id.tvDate, goods.createDate);
            }
        };
        adapter.setOnItemClickListener((a, view, i) -> {
            Bundle bundle = new Bundle();
            // The goods id opens the goods, while the record's own id is the one used for
            // deleting.
            bundle.putString("id", listBeans.get(i).goodsId);
            ActivitySwitcher.start(getActivity(), GoodsDetailAct.class, bundle);
        });
        adapter.setOnItemChildClickListener((a, view, i) -> delete(listBeans.get(i)));
        new PagedList(rootView, Url.memberGoodsRecordPage, new HashMap<>(), listBeans, adapter, new LinearLayoutManager(mContext)).reload();
        return rootView;
    }

    private void delete(DataListBean record) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // The record id, not goodsId, says which browsing entry is deleted.
        params.put("id", record.id);
        mOkHttpHelper.post_json(mContext, Url.deleteMemberGoodsRecord, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The bean itself is removed, so rows shifting in the meantime do not matter.
                listBeans.remove(record);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
