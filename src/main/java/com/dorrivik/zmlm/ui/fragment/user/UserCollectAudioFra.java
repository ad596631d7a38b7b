/*
 * Shows the user's collected albums in a three-column grid with pull-to-refresh and paging.
 * initView sets up the adapter and listeners and loads page 1. getList posts uid and pageNo to
 * memberCollectionAlbumPage and merges each returned page into listBeans, which the adapter
 * displays. page and totalPage, shared by the listener and the callbacks, decide when loading more
 * stops. Tapping an album opens its detail screen, but only for a logged-in user.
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
 * 我的收藏 -- 专辑
 */
public class UserCollectAudioFra extends CachableFrg {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    AudioAdapter adapter;
   /**
    * Shared with the adapter, so it is changed in place and each change is followed by
    * notifyDataSetChanged.
    */
   List<DataListBean> listBeans = new ArrayList<>();

    /**
     * One-based page last requested, rolled back by the callbacks when a request fails. totalPage
     * starts at 1, so no further page is asked for before the first reply.
     */
    private int page = 1;
    private int totalPage = 1;


    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview_margin_s;
    }

    @Override
    protected void initView() {

        adapter = new AudioAdapter(listBeans);
        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When CommentUtil.isLogin returns false, the tap is ignored and no screen opens.
                if(!CommentUtil.isLogin(mContext))
                    return;
                Bundle bundle = new Bundle();
                // Albums are identified by their id field, passed under the key "id".
                bundle.putString("id", listBeans.get(position).id);
                ActivitySwitcher.start(UserCollectAudioFra.this.getActivity(), ZhuanJiDetailAct.class, bundle);
            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 4 and page 4, the footer switches to no more data. At
                // page 2 the counter moves to 3 and page 3 is fetched.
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
                // Clearing the end flag lets load-more work again after a refresh, once the last
                // page had been reached earlier.
                refreshLayout.setNoMoreData(false);//把底部提示去掉
            }
        });
        recyclerView.setAdapter(adapter);
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("pageNo", "" + page);
        mOkHttpHelper.post_json(getContext(), Url.memberCollectionAlbumPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Rolling back the increment makes the next pull retry the page that failed. On
                // page 1 the counter stays at 1.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A missing totalPage keeps the previous count; a non-numeric one makes parseInt
                // throw.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Only the first page replaces the rows; later pages are appended after them.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // The empty panel is shown only when the whole list is empty, for example a first
                // page with no albums.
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
            public void onError(Response response, int errorCode, Exception e) {
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }


}
