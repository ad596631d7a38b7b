/*
 * Shows the user's coupons from Url.mycouponlist in one of two modes, chosen by the fragment
 * arguments. With a "sid" argument it acts as a picker: the request is narrowed to that sid, and
 * tapping a coupon returns it to the calling activity. Without "sid", tapping a coupon opens a
 * shop detail screen. When a "fullprice" argument is given, only coupons that pass a comparison
 * against it are shown. onCreateView inflates and binds the views before initView, which wires the
 * adapter and refresh listeners and makes the first getList call.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.CouponUserAdapter;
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
 * 优惠券
 */
public class UserCouponFra extends TitleFragment {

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

    CouponUserAdapter adapter;
    // 优惠券数组
    List<DataListBean> listBeans = new ArrayList<>();
    private int page = 1;
    private int totalPage = 1;
    /**
     * Optional threshold taken from the arguments; when null, every returned coupon is shown.
     */
    private String fullprice;
    /**
     * Optional. When non-null it puts the fragment in selection mode and is also sent as a request
     * parameter.
     */
    private String sid;
    Unbinder unbinder;

    @Override
    public String getTitleName() {
        return "我的优惠券";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        // Binding must happen before initView, which uses recyclerView and refreshLayout right
        // away.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle even when both keys are absent.
        fullprice = getArguments().getString("fullprice");
        sid = getArguments().getString("sid");
        adapter = new CouponUserAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 选择模式下返回所选优惠券，否则跳转店铺详情
                if (sid != null) {
                    Intent intent = new Intent();
                    // The whole DataListBean is returned under "bean", together with result code 1
                    // passed to act.setResult, before the activity closes.
                    intent.putExtra("bean", listBeans.get(position));
                    act.setResult(1, intent);
                    act.finishSelf();
                } else {
                    // A coupon whose htype is "0" does nothing on tap; any other htype opens
                    // ShopDetailAct with the coupon's sid as "id". htype must be non-null for this
                    // equals call.
                    if (!listBeans.get(position).htype.equals("0")){
                        Bundle bundle = new Bundle();
                        bundle.putString("id", listBeans.get(position).sid);
                        ActivitySwitcher.start(act, ShopDetailAct.class, bundle);
                    }
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // totalPage is never reassigned in this class, so it stays 1. Because page starts
                // at 1, this branch is always taken and load-more only marks the list as complete.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets page so the success handler clears the list before refilling it.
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
        // The request carries the uid and, in selection mode, the sid; it has no page parameter.
        params.put("uid", userId);
        if (sid != null) {
            params.put("sid", sid);
        }
        mOkHttpHelper.post_json(getContext(), Url.mycouponlist, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Rolls page back after a failed request; page is never below 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 clears the previous coupons so a refresh does not duplicate them.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    // Filtering happens on the client. A coupon is added only when
                    // BigDecimalUtils.compare of its fullprice against the argument is negative.
                    // Coupons that fail the test are dropped without notice and can leave the list
                    // empty, which then shows the no-data view.
                    if (fullprice != null) {
                        for (int i = 0; i < resultBean.dataList.size(); i++) {
                            if (BigDecimalUtils.compare(resultBean.dataList.get(i).fullprice, fullprice) < 0) {
                                listBeans.add(resultBean.dataList.get(i));
                            }
                        }
                    } else {
                        listBeans.addAll(resultBean.dataList);
                    }
                }
                adapter.notifyDataSetChanged();
                // Empty state swaps the list for the no-data view; otherwise the list is shown and
                // the placeholder hidden.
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
                // HTTP error responses get the same rollback and spinner handling as transport
                // failures.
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
