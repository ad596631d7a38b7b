/*
 * Pages through albums similar to one album and opens a chosen one in its detail screen. getList
 * posts the album id and current page to albumSimilarPage. page and totalPage drive load-more, and
 * listBeans is shared with the adapter and cleared whenever page 1 returns. Tapping an item
 * requires login, then replaces the current activity with ZhuanJiDetailAct for the tapped album.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;
import com.dorrivik.zmlm.ui.fragment.adapter.AudioAdapter;
import com.dorrivik.zmlm.utils.CommentUtil;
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
 *  相似专辑
 */
public class XsZjFra extends CachableFrg {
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
    AudioAdapter adapter;
    /**
     * Owned here and passed by reference to the adapter; each change is followed by
     * notifyDataSetChanged.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Page last requested; it is rolled back by one on failure so the same page is retried.
     */
    private int page = 1;
    /**
     * Defaults to 1, so load-more does nothing until a response reports more pages.
     */
    private int totalPage = 1;
    private String id;//专辑id

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview_margin_s_scrollview;
    }

    @Override
    protected void initView() {
        // Id of the album whose similar albums are listed; it is sent with every page request.
        id = getArguments().getString("id");
        adapter = new AudioAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // When CommentUtil.isLogin reports false, the tap is ignored here.
                if (!CommentUtil.isLogin(mContext)){
                    return;
                }
                // Finishing the current activity before starting the new one means the new detail
                // screen replaces it rather than stacking on top of it.
                getActivity().finish();
                Bundle bundle = new Bundle();
                bundle.putString("id", listBeans.get(i).id);
                ActivitySwitcher.start(getActivity(), ZhuanJiDetailAct.class, bundle);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 2, the first pull fetches page 2; the next one finds 2
                // >= 2 and only marks no more data.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page += 1;
                    getList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging and turns load-more back on, since an earlier end of list may have
                // turned it off.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);

        getList();

    }


    //获取专辑列表
    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", id);
        params.put("pageNo", "" + page);


        mOkHttpHelper.post_json(getContext(), Url.albumSimilarPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the increment from onLoadMore; page stays at 1 when the first page fails.
                if (page > 1) {
                    page -= 1;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.totalPage != null) {
                    // Must be a numeric string for Integer.parseInt; null keeps the previous
                    // count.
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list, and later pages are appended to it.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }

                adapter.notifyDataSetChanged();

                // An empty result swaps in the no-data view.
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
                // Same rollback as onFailure, for responses reported as errors.
                if (page > 1) {
                    page -= 1;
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
