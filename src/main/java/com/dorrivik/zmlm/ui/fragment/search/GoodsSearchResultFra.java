/*
 * Shows goods search results for a keyword in a two-column grid that loads page by page. initView
 * reads the first keyword from the arguments, builds the grid and its listeners and requests page
 * 1. getList posts keyword and page to Url.searchGoodsPage. Its callback keeps page, totalPage and
 * listBeans in step: page 1 replaces the rows and later pages append. A SearchEvent replaces
 * keyWord and triggers a refresh, which goes through the same onRefresh and getList path.
 */
package com.dorrivik.zmlm.ui.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.GoodsAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.SearchEvent;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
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

public class GoodsSearchResultFra extends CachableFrg {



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
     * The adapter is created over listBeans, and that list is then only changed in place.
     */
    GoodsAdapter goodsAdapter;
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Page last requested, starting at 1; it is rolled back when a request fails.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; the initial 1 blocks load-more until the
     * server says otherwise.
     */
    private int totalPage = 1;
    private String keyWord;


    public GoodsSearchResultFra() {

    }

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview_margin;
    }

    @Override
    protected void initView() {
        // Needed for searchEvent to be called; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Arguments must be set before the fragment's views are built; the keyword comes from key
        // "keyWord".
        keyWord = getArguments().getString("keyWord");
        goodsAdapter = new GoodsAdapter(listBeans);
        // Two cells per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // Position i maps straight into listBeans, the list the adapter displays.
                bundle.putString("id",listBeans.get(i).id);
                ActivitySwitcher.start(getActivity(), GoodsDetailAct.class,bundle);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, with page 2 and totalPage 2 nothing is fetched and the footer is
                // marked as having no more data.
                if (page>=totalPage){
                    refreshlayout.setNoMoreData(true);
                    return;
                }
                // Advanced before the request so getList sends the next page number; the error
                // paths step it back.
                page++;
                getList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the success callback clear the grid before filling it.
                page = 1;
                getList();
                // Lifts any earlier no-more-data state so paging can resume.
                refreshlayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(goodsAdapter);
        // Initial load of page 1.
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyWord);
        // Sent as a string, for example "3".
        params.put("pageNo", "" + page);

        mOkHttpHelper.post_json(getContext(), Url.searchGoodsPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the load-more increment so a retry asks for the same page; both finish
                // calls end any running animation.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean o) {
                // Updated only when the response carries a non-empty value.
                if (StringUtil.isNoEmpty(o.totalPage)) {
                    totalPage = Integer.parseInt(o.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                // A page-1 response replaces the current rows instead of appending to them.
                if (page == 1) {
                    listBeans.clear();
                    goodsAdapter.notifyDataSetChanged();
                }

                // When dataList is null nothing is added, and the empty check decides what is
                // shown.
                if (o.dataList != null)
                    listBeans.addAll(o.dataList);
                goodsAdapter.notifyDataSetChanged();

                // The no-data view is shown only when the whole list is empty, not when a later
                // page returns no rows.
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
                // Same rollback as onFailure: page 3 goes back to 2, and page 1 stays.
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
     * Runs on the main thread because it drives the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(SearchEvent event){
        keyWord = event.getKeyWords();
        // Triggers onRefresh, which sets page to 1 and reloads with the new keyword.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
