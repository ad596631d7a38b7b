/*
 * Lists the shops the current user follows in a paged list with pull-to-refresh. initView wires
 * the adapter, the click handlers and the refresh listener, then loads page 1. getList posts uid
 * and pageNo, and on success either replaces or extends listBeans, which the adapter renders
 * directly. page and totalPage are shared between the refresh listener and the request callbacks
 * to decide whether more pages exist.
 */
package com.dorrivik.zmlm.ui.fragment.user;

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
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.AttendShopAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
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

/**
 * 我的关注 -- 店铺
 */
public class UserAttendShopFra extends CachableFrg {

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

    AttendShopAdapter adapter;
    /**
     * Backing list owned by this fragment and shared with the adapter. It is changed in place and
     * each change is followed by notifyDataSetChanged, rather than being replaced.
     */
    List<DataListBean> listBeans = new ArrayList<>();

    /**
     * One-based number of the page last requested. The callbacks roll it back when a request
     * fails.
     */
    private int page = 1;
    /**
     * Page count reported by the server. It starts at 1, so load-more shows no more data until the
     * first reply arrives.
     */
    private int totalPage = 1;

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        
        adapter = new AttendShopAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tvAttend:
                        // Only tvAttend taps reach shopfollow; other child ids fall through and do
                        // nothing.
                        shopfollow(position);
                        break;
                    default:

                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail screen receives the shop's shopId under the key "id".
                bundle.putString("id", listBeans.get(position).shopId);
                ActivitySwitcher.start(getActivity(), ShopDetailAct.class, bundle);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3, a load-more from page 2 requests page 3. A further
                // pull at page 3 only shows the no-more-data footer.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from the first page. onSuccess then sees page 1 and clears the
                // old rows before adding the new ones.
                page = 1;
                getList();
                // Resetting the end flag lets load-more run again after an earlier pull reached
                // the last page.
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
        mOkHttpHelper.post_json(getContext(), Url.memberFocusShopPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoing the increment from onLoadMore means the next pull retries the same page.
                // Page 1 is never lowered below 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage arrives as a string. When it is absent the previous count is kept, and
                // a non-numeric value makes parseInt throw NumberFormatException.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 means a first load or a refresh, so earlier rows are dropped; later pages
                // append.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // The no-data panel replaces the list only when nothing at all has been loaded,
                // not when just one page came back empty.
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

    private void shopfollow(final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", listBeans.get(position).shopId);
        mOkHttpHelper.post_json(mContext, Url.memberFocusShop, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The row at the tapped position is removed and the list redrawn.
                listBeans.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }
}
