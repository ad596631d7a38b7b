/*
 * Shows one creator's albums in a three-column grid with pull-to-refresh and load-more paging.
 * page and totalPage are shared between the refresh listener and the request callback: refresh
 * resets page to 1, load-more advances it only while pages remain, and getList sends the current
 * page. The callback replaces the list on page 1 and appends on later pages, rolls page back when
 * a request fails, and switches between the grid and the empty-state view.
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
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;
import com.dorrivik.zmlm.ui.fragment.adapter.AudioAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class UserZjFra extends CachableFrg {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    AudioAdapter adapter;
    List<DataListBean> listBeans = new ArrayList<>();

    private String creatorId;
    /**
     * 1-based number of the page last requested; totalPage starts at 1, so load-more does nothing
     * until a response reports more pages.
     */
    private int page = 1;
    private int totalPage = 1;

    @Override

    protected int rootLayout() {
        return R.layout.layout_recyclerview_margin_s;
    }

    @Override
    protected void initView() {
        // The creator id comes from the "id" argument, so getArguments must not be null.
        creatorId = getArguments().getString("id");
        adapter = new AudioAdapter(listBeans);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Bundle bundle = new Bundle();
                // Positions index listBeans directly because the adapter was built on this same
                // list.
                bundle.putString("id", listBeans.get(i).id);
                ActivitySwitcher.start(getActivity(), ZhuanJiDetailAct.class, bundle);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalPage 3, for example, load-more requests page 2, then 3, then stops and
                // marks that no more data remains.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                ++page;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
                // Runs as soon as the request is sent, before its result arrives, and re-enables
                // load-more that reaching an earlier last page had turned off.
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);//当前登录会员id
        params.put("creatorId", creatorId);//创作者id
        params.put("pageNo", page + "");
        mOkHttpHelper.post_json(getContext(), Url.otherCreatorAlbumPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never decremented.
                if (page > 1) {
                    --page;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A missing totalPage keeps the previous value.
                if (resultBean.totalPage!=null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list, so a refresh drops rows from earlier pages before the
                // new ones are added.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if(resultBean.dataList!=null){
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // The empty-state view shows only when no rows remain after this response.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Same rollback as onFailure, for responses that the helper reports as errors.
                if (page > 1) {
                    --page;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });

    }
}
