/*
 * Loads every album category from getAlbumType into classes and shows them in a vertical list.
 * Each row nests its own four-column grid of sub-categories. Tapping a sub-category opens
 * AudioListFra with type 3, the top category's id as id1, the sub-category's id as id2 and its
 * name. Nothing is fetched again after the view is created.
 */
package com.dorrivik.zmlm.ui.fragment.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 分类: every album category with its sub-categories; a sub-category opens its albums (AudioListFra
 * type 3), as the home tab's category grid does.
 */
public class AudioClassifyFra extends TitleFragment {

    /**
     * Shared with the adapter; onSuccess replaces its contents in place, so the adapter keeps the
     * same list.
     */
    private final List<DataListBean> classes = new ArrayList<>();
    private BaseQuickAdapter<DataListBean, BaseViewHolder> adapter;

    @Override
    public String getTitleName() {
        return getString(R.string.fenlei);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_audio_classify, container, false);
        RecyclerView list = rootView.findViewById(R.id.recyclerView);
        // Each bind of a top row builds a new grid adapter for that row's sub-categories, so a
        // recycled row never shows another row's items.
        adapter = new BaseQuickAdapter<DataListBean, BaseViewHolder>(R.layout.item_audio_classify, classes) {
            @Override
            protected void convert(BaseViewHolder holder, DataListBean top) {
                holder.setText(R.id.tvName, top.name);
                RecyclerView subs = holder.getView(R.id.rvItem);
                subs.setLayoutManager(new GridLayoutManager(mContext, 4));
                // A top category with no item list gets an empty grid.
                List<DetailListBean> items = top.item == null ? new ArrayList<>() : top.item;
                BaseQuickAdapter<DetailListBean, BaseViewHolder> chips = new BaseQuickAdapter<DetailListBean, BaseViewHolder>(
                        R.layout.item_audio_classify_sub, items) {
                    @Override
                    protected void convert(BaseViewHolder chip, DetailListBean sub) {
                        chip.setText(R.id.tvName, sub.name);
                    }
                };
                // The lambda captures top and items from this bind, so a tap opens the
                // sub-category of the row it belongs to.
                chips.setOnItemClickListener((a, view, i) -> {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    bundle.putString("id1", top.id);
                    bundle.putString("id2", items.get(i).id);
                    bundle.putString("name", items.get(i).name);
                    ActivitySwitcher.startFragment(getActivity(), AudioListFra.class, bundle);
                });
                subs.setAdapter(chips);
            }
        };
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter);
        // The request carries no parameters.
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.getAlbumType, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Clearing first means a repeated load replaces the list instead of appending to
                // it; a null dataList leaves it empty.
                classes.clear();
                if (resultBean.dataList != null) {
                    classes.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
            }

            // On failure the list keeps what it showed.
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
        return rootView;
    }
}
