/*
 * Shows an album's comments or notes page by page, chosen by the "type" argument. That value picks
 * the list endpoint, the adapter's layout and the delete endpoint. initView wires the refresh and
 * load-more listeners and loads page 1, and getList posts the album id and page number, replacing
 * the list on page 1 and appending on later pages. Deletes from a top-level row or from a nested
 * reply both go through deletePinglun.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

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
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.adapter.ZjCommentAdapter;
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
 * @description: 详情页评论fra
 **/

public class ZjplFra extends CachableFrg {

    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    ZjCommentAdapter adapter;
    /**
     * Set once in initView from type and reused by every getList call.
     */
    private String url;
    private String id;
    List<DataListBean> listBeans = new ArrayList<>();
    private int page = 1;
    private int totalPage = 1;
    /**
     * 0 selects comments; any other value selects notes.
     */
    private int type;
    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview_scrollview;
    }

    @Override
    protected void initView() {
        id = getArguments().getString("id");
        // Bundle.getInt returns 0 when "type" is missing, so a missing argument shows comments.
        type = getArguments().getInt("type");
        if (type==0) {
            url= Url.getAlbumPinglunPage;
        }else {
            url= Url.getAlbumBijiPage;
        }
        adapter = new ZjCommentAdapter(listBeans,type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A top-level row deletes by its own item id, while nested replies report their id
                // through onDeleteClick below.
                if (view.getId() == R.id.ivDelete) {//删除
                    deletePinglun(listBeans.get(i).id);
                }
            }
        });
        adapter.setOnChildItemClickListener(new ZjCommentAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(DataListBean dataListBean, DetailListBean secondListBean) {

            }

            @Override
            public void onDeleteClick(String pinglunId) {
                deletePinglun(pinglunId);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 2 and page 2, no request is sent and the footer is
                // switched to "no more data".
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1; re-enabling load-more undoes an earlier
                // setNoMoreData(true).
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", id);
        params.put("pageNo", "" + page);
        mOkHttpHelper.post_json(getContext(), url, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Load-more raised page before requesting, so a failure rolls it back and the next
                // load-more retries that page.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // When totalPage is absent, the previous value is kept.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the whole list, while later pages are appended.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // Swaps between the empty-state view and the list based on the total number of
                // loaded items.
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
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /** Deletes one's own comment or note (by its type) after asking, and reloads from page 1. */
    private void deletePinglun(String pinglunId) {
        // Only the right-hand button sends the delete request; the left one just closes the
        // dialog.
        new NormalDialog(mContext, getString(R.string.wxts), getString(R.string.qdyscm), getString(R.string.queding), getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
            @Override
            public void OnLeftClick() {
            }

            @Override
            public void OnRightClick() {
                Map<String, Object> map = new HashMap<>();
                map.put("uid", userId);
                map.put("pinglunId", pinglunId);
                // The same type that chose the list endpoint picks the matching delete endpoint.
                mOkHttpHelper.post_json(getContext(), type == 0 ? Url.deleteAlbumPinglun : Url.deleteAlbumBili, map, new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // Because page is reset to 1, getList clears the list before adding the
                        // fresh page, so any later pages already loaded are dropped until loaded
                        // again.
                        page = 1;
                        getList();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
            }
        }).show();
    }
}
