/*
 * Shows a paged list of evaluation entries for the current user, fetched from Url.shopPingjia,
 * with pull-to-refresh and load-more. onCreateView inflates the shared recycler layout, binds the
 * views and calls initView, which sets up the adapter and the refresh listener and then makes the
 * first request. getList posts the current page, and its callback either replaces or extends
 * listBeans and switches between the list and the empty view. The fields page and totalPage are
 * shared by the listener and the callback: load-more raises page before the request, and a failed
 * request lowers it again.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.act.ShopGoodsDetailAct;
import com.dorrivik.zmlm.ui.fragment.shop.adapter.ShopGoodsEvaluateAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ShopGoodsEvaluateFra extends TitleFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    ShopGoodsEvaluateAdapter adapter;
    /**
     * The same list instance is passed to the adapter, and getList only clears it and adds to it
     * in place, so the adapter always shows this list.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    private String pid;
    /**
     * page counts from 1; totalPage starts at 1, so load-more stops until a response reports a
     * larger count.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 关联布局
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        // 绑定到当前Fragment
        unbinder = ButterKnife.bind(this, rootView);
        //初始化
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView once the fragment's view is destroyed.
        unbinder.unbind();
    }

    private void initView() {
        // act is the host activity from TitleFragment; the title is set there rather than through
        // getTitleName, which returns an empty string.
        act.titleTv.setText(getResources().getString(R.string.sppj));
        adapter = new ShopGoodsEvaluateAdapter(listBeans);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.llGoods:

                        Bundle bundle = new Bundle();
                        // Position i indexes listBeans directly because the adapter displays that
                        // same list; the detail screen receives the entry's goodsId under key id.
                        bundle.putString("id", listBeans.get(i).goodsId);
                        ActivitySwitcher.start(act, ShopGoodsDetailAct.class, bundle);
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With the last known page already loaded, mark no more data and skip the request,
                // e.g. totalPage 3 and page 3 stops here.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes onSuccess clear the list before adding, and clearing
                // the no-more-data flag lets load-more work again after an earlier stop.
                page = 1;
                getList();
                refreshlayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);
        getList();
    }


    private void getList() {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("pageNo", "" + page);
        mOkHttpHelper.post_json(getContext(), Url.shopPingjia, params, new BaseCallback<ResultBean>() {


            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the increment made by onLoadMore so the same page is asked for next time;
                // page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                // Both finish calls are made because this one callback serves refresh and
                // load-more alike.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // If the response has no totalPage, the previous value is kept.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list and later pages append to it, e.g. a page-2 response
                // with 10 items grows a 10-item list to 20.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // The empty view appears only when nothing at all is loaded, such as a page-1
                // response with no dataList.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

}
