/*
 * Shows a paged list of DataListBean rows fetched from Url.getmyappraisalanchorlist for the
 * current userId, with pull-to-refresh and load-more. initView sets up the adapter and the refresh
 * listener, then loads page 1. Every later fetch goes through getList, whose callback updates
 * totalPage, listBeans and the empty-state views. page is shared between the listener and the
 * callback: the listener moves it before a request, and the failure paths move it back.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.JdlsPtAdapter;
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

public class PtJdListFra extends CachableFrg {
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


    /**
     * Current page, counted from 1. Load-more advances it before the request, and a failed request
     * rolls it back.
     */
    private int page = 1;
    /**
     * Last page reported by the server. It starts at 1, so load-more is refused until a response
     * reports more pages.
     */
    private int totalPage = 1;

    List<DataListBean> listBeans = new ArrayList<>();
    JdlsPtAdapter adapter;

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        adapter = new JdlsPtAdapter(listBeans);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // At or past the last page, no request is sent and the footer is told there is no
                // more data. For example, page 3 with totalPage 3 stops here.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, which makes the callback clear the list before
                // adding rows, and it re-enables load-more.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);
        getList();
    }

    /**
     * 获取列表数据
     */
    private void getList() {

        // nowPage is sent as text, e.g. "2".
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("nowPage", page + "");

        mOkHttpHelper.post_json(getContext(), Url.getmyappraisalanchorlist, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Undo the increment from onLoadMore so the next load-more asks for the same page
                // again. For example, a failed page 3 leaves page at 2. Page 1 is never lowered.
                if (page > 1) page--;
            }

            @Override
            public void onSuccess(Response response, ResultBean dataBean) {
                // totalPage arrives as text; when it is absent, the previous value is kept.
                if (dataBean.totalPage != null) {
                    totalPage = Integer.parseInt(dataBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                // Page 1 replaces the list's contents, while later pages append to it.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (dataBean.dataList != null)
                    listBeans.addAll(dataBean.dataList);
                adapter.notifyDataSetChanged();
                // With no rows at all, the empty-state layout is shown in place of the list.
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
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (page > 1) page--;
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }
}
