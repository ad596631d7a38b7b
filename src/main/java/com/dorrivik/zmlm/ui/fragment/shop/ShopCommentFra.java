/*
 * Shows a shop's reviews one page at a time, requested from Url.pingjiaPage with the shop id from
 * the "id" argument. Pull-to-refresh restarts at page 1 and replaces the rows, load-more appends
 * the next page until `totalPage` is reached, and an empty result shows the no-data view. `page`,
 * `totalPage` and `listBeans` are shared by the refresh listener and the request callbacks.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.GoodsEvaluateAdapter;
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

public class ShopCommentFra extends CachableFrg {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    GoodsEvaluateAdapter adapter;
    /**
     * Shared with the adapter, so it is only cleared and appended to, and each change is followed
     * by notifyDataSetChanged.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * 1-based page last requested; totalPage starts at 1, so load-more before the first response
     * stops without a request.
     */
    private int page = 1;
    private int totalPage = 1;
    private String sid;
    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview_scrollview;
    }

    @Override
    protected void initView() {
        // Requires the "id" argument, which is sent to the server as "shopId".
        sid = getArguments().getString("id");
        adapter = new GoodsEvaluateAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: page 2 of totalPage 2 marks no more data; page 1 of 2 fetches page 2.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes onSuccess clear the old rows, and clearing no-more-data re-enables
                // load-more.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });

        recyclerView.setAdapter(adapter);
        getList();
    }

    /**
     * Requests the page in `page`; the callbacks below merge the result into listBeans and stop
     * the refresh spinners.
     */
    private void getList() {

        Map<String, Object> params = new HashMap<>();
        params.put("shopId", sid);//商店id
        params.put("pageNo", page+"");//页数
        mOkHttpHelper.post_json(getContext(), Url.pingjiaPage, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Failure and error stop the spinners and step `page` back from a failed
                // load-more.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.totalPage != null) {
                    // totalPage arrives as a string and is kept unchanged when absent; non-numeric
                    // text makes parseInt throw here.
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }

                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Example: a refresh clears the old rows before adding page 1, while page 3 is
                // appended after pages 1 and 2.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList!=null ){
                    listBeans.addAll(resultBean.dataList);
                }


                adapter.notifyDataSetChanged();

                // The no-data view is shown only when the whole list is empty, not when one later
                // page comes back empty.
                if( listBeans.size()==0){
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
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
