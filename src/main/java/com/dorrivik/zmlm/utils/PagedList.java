/*
 * Runs a paged RecyclerView with pull to refresh for one endpoint, using the caller's rows list
 * and adapter. The constructor wires the layout manager, the adapter and the refresh and load-more
 * listener. Nothing loads until reload is called or the user pulls. Each request copies the
 * caller's extra parameters and adds the stored uid and the current page. A success updates
 * totalPage, replaces or appends rows, switches the empty view and passes the whole answer to
 * onPage, while a failure steps page back.
 */
package com.dorrivik.zmlm.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The member's rows of one URL in a layout_recyclerview, a page at a time as the app's lists do:
 * page 1 replaces the rows, pull to refresh starts again, load more goes on to the last page, and the
 * empty view shows when there are none. The answer's own fields (besides its rows) go to onPage.
 */
public class PagedList {

    /**
     * Called after each successful page with the whole answer, so the caller can read fields
     * besides dataList.
     */
    public interface OnPage {
        void onPage(ResultBean page);
    }

    private final View root;
    private final String url;
    /**
     * Kept by reference and copied at each request, so later changes to the caller's map reach
     * later pages, but uid and pageNo always override same-named keys.
     */
    private final Map<String, Object> extra;
    /**
     * Owned by the caller and changed in place here; only notifyDataSetChanged tells the adapter.
     */
    private final List<DataListBean> rows;
    private final BaseQuickAdapter<DataListBean, ?> adapter;
    private final SmartRefreshLayout refreshLayout;
    private OnPage onPage;
    /**
     * The 1-based page last requested; load more raises it before the request, and a failure
     * lowers it again.
     */
    private int page = 1;
    /**
     * Taken from the last answer; it starts at 1, so load more sends nothing before an answer
     * gives a larger count.
     */
    private int totalPage = 1;

    public PagedList(View root, String url, Map<String, Object> extra, List<DataListBean> rows,
                     BaseQuickAdapter<DataListBean, ?> adapter, RecyclerView.LayoutManager layoutManager) {
        this.root = root;
        this.url = url;
        this.extra = extra;
        this.rows = rows;
        this.adapter = adapter;
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // At or past the last page it marks no more data without a request; for example,
                // page 3 with totalPage 3 stops here.
                if (page >= totalPage) {
                    layout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                reload();
                // Clears the no-more flag so load more works again after a refresh.
                layout.setNoMoreData(false);
            }
        });
    }

    /**
     * Returns this so the call can follow the constructor in one chain.
     */
    public PagedList setOnPage(OnPage onPage) {
        this.onPage = onPage;
        return this;
    }

    /** Loads page 1 again. */
    public void reload() {
        page = 1;
        getList();
    }

    private void getList() {
        // A new map for each request, so uid and pageNo are never written into the caller's extra
        // map.
        Map<String, Object> params = new HashMap<>(extra);
        // The uid stored in shared preferences, or an empty string when none is stored.
        params.put("uid", SharePrefUtil.getString(root.getContext(), "uid", ""));
        params.put("pageNo", "" + page);
        OkHttpHelper.getInstance().post_json(root.getContext(), url, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the raise from a failed load more so the next one asks for the same page;
                // page 1 stays 1.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.totalPage != null) {
                    // Parsed from the answer's string; when the field is absent, the last known
                    // value stays.
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the rows, and later pages append to them.
                if (page == 1) {
                    rows.clear();
                }
                if (resultBean.dataList != null) {
                    rows.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // The empty view depends on all rows held, so an empty later page still leaves the
                // earlier rows on screen.
                root.findViewById(R.id.llNoData).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                root.findViewById(R.id.recyclerView).setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
                // Optional; called last, after the rows and the empty view are updated.
                if (onPage != null) {
                    onPage.onPage(resultBean);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }
}
