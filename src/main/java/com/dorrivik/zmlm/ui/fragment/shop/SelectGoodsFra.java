package com.dorrivik.zmlm.ui.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.GoodsAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 选择商品: the goods of my own shop; a tap hands the goods back (result code 1, "bean") to the
 * screen that asked, the album to link it to.
 */
public class SelectGoodsFra extends TitleFragment {

    private final List<DataListBean> listBeans = new ArrayList<>();
    private GoodsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private View llNoData;
    private RecyclerView recyclerView;
    private int page = 1;
    private int totalPage = 1;

    @Override
    public String getTitleName() {
        return getString(R.string.glsp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        llNoData = rootView.findViewById(R.id.llNoData);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new GoodsAdapter(listBeans);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, i) -> {
            Intent data = new Intent();
            data.putExtra("bean", listBeans.get(i));
            act.setResult(1, data);
            act.finishSelf();
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                if (page >= totalPage) {
                    layout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                page = 1;
                getList();
                layout.setNoMoreData(false);
            }
        });
        getList();
        return rootView;
    }

    /** A page of my shop's goods: shopGoodsPage without a shop id answers the member's own shop. */
    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("pageNo", "" + page);
        mOkHttpHelper.post_json(mContext, Url.shopGoodsPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (page == 1) {
                    listBeans.clear();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                llNoData.setVisibility(listBeans.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(listBeans.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }
}
