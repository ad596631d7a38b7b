/*
 * Shows the user's collected goods in a two-column grid with pull-to-refresh and paging. initView
 * prepares the adapter, the click and refresh listeners, and requests page 1. getList posts uid
 * and pageNo to memberCollectionGoodsPage and, on success, either replaces or extends listBeans,
 * which goodsAdapter renders. page and totalPage are shared between the listener and the callbacks
 * to stop loading once the last page is reached. Tapping an item opens the goods detail screen.
 */
package com.dorrivik.zmlm.ui.fragment.user;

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
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.GoodsAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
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

/**
 * 我的收藏 -- 图书
 */
public class UserCollectGoodsFra extends CachableFrg {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    GoodsAdapter goodsAdapter;
    /**
     * Owned here and shared with goodsAdapter. It is modified in place, and each change is
     * followed by notifyDataSetChanged.
     */
    List<DataListBean> listBeans = new ArrayList<>();

    /**
     * One-based page last requested; failures roll it back. totalPage starts at 1, so load-more
     * reports no more data until a reply sets it.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview_margin_space;
    }

    @Override
    protected void initView() {
  

        goodsAdapter = new GoodsAdapter(listBeans);
        // Two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(goodsAdapter);

        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail screen gets the item's goodsId under the key "id".
                bundle.putString("id", listBeans.get(position).goodsId);
                ActivitySwitcher.start(UserCollectGoodsFra.this.getActivity(), GoodsDetailAct.class, bundle);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: page 1 of totalPage 2 moves to page 2 and fetches it. The next pull,
                // with page 2 equal to totalPage, only sets the no-more-data footer.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
                // Clearing the end flag lets loading more work again after a refresh, even if the
                // last page had been reached.
                refreshLayout.setNoMoreData(false);//把底部提示去掉
            }
        });
        getList();
        recyclerView.setAdapter(goodsAdapter);
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("pageNo", "" + page);
        mOkHttpHelper.post_json(getContext(), Url.memberCollectionGoodsPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoing the increment makes the next pull retry the failed page; page 1 is not
                // lowered.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A missing totalPage keeps the old count; a non-numeric string makes parseInt
                // throw NumberFormatException.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 comes from the first load or a refresh, so stale rows are dropped before
                // the new ones are added.
                if (page == 1) {
                    listBeans.clear();
                    goodsAdapter.notifyDataSetChanged();
                }
                // A null dataList adds nothing but still updates the view and the empty state.
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                goodsAdapter.notifyDataSetChanged();
                // The empty panel appears only when no rows are loaded at all, not merely when the
                // latest page was empty.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

}
