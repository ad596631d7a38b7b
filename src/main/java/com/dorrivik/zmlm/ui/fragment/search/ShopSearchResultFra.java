/*
 * Shows shop search results for a keyword as a vertical list that loads one page at a time.
 * initView takes the first keyword from the arguments, wires the adapter and refresh listeners and
 * loads page 1. getList posts keyword and page to Url.searchShopPage. The callback either replaces
 * listBeans (page 1) or appends to it, and it updates totalPage so onLoadMore knows when to stop.
 * searchEvent changes keyWord and restarts at page 1 through the refresh listener.
 */
package com.dorrivik.zmlm.ui.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.ShopSearchAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.SearchEvent;
import com.dorrivik.zmlm.ui.act.ShopDetailAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopSearchResultFra extends CachableFrg {
    
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Displays listBeans, which is always changed in place so this adapter keeps seeing it.
     */
    ShopSearchAdapter adapter;
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Current 1-based page; stepped back by the failure callbacks.
     */
    private int page = 1;
    /**
     * Last reported page count; until a response sets it, the value 1 stops load-more.
     */
    private int totalPage = 1;
    private String keyWord;

    public ShopSearchResultFra() {

    }

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        // Lets searchEvent receive SearchEvent posts until onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Requires an arguments Bundle with the keyword under "keyWord".
        keyWord = getArguments().getString("keyWord");

        adapter = new ShopSearchAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // The tapped position is used as an index into listBeans, the list the adapter
                // renders.
                bundle.putString("id", listBeans.get(i).id);
                ActivitySwitcher.start(getActivity(), ShopDetailAct.class, bundle);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, with page 4 and totalPage 4 the request is skipped and the footer
                // shows no more data.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                    return;
                }
                // Incremented first so getList sends the next page; onFailure and onError revert
                // it.
                page++;
                getList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes onSuccess clear existing rows before adding results.
                page = 1;
                getList();
                // Re-enables load-more after an earlier no-more-data state.
                refreshlayout.setNoMoreData(false);
            }
        });

        recyclerView.setAdapter(adapter);
        // First request, page 1.
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyWord);
        // For example, "1" on a refresh.
        params.put("pageNo", "" + page);

        mOkHttpHelper.post_json(getContext(), Url.searchShopPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A failed page 2 request sets page back to 1 so a retry fetches page 2 again;
                // page 1 is never lowered.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean o) {
                // totalPage keeps its previous value when the response omits it.
                if (StringUtil.isNoEmpty(o.totalPage)) {
                    totalPage = Integer.parseInt(o.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                // A page-1 result replaces the list; any other page appends.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }

                // A null dataList contributes no rows.
                if (o.dataList != null)
                    listBeans.addAll(o.dataList);
                adapter.notifyDataSetChanged();

                // The no-data view appears only when no rows are loaded at all.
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
                // Same rollback and animation stop as onFailure.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }
        });

    }
    
    /**
     * Main-thread delivery lets it call the refresh layout directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(SearchEvent event){
        keyWord = event.getKeyWords();
        // autoRefresh reaches onRefresh, so the list reloads from page 1 with the new keyword.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
