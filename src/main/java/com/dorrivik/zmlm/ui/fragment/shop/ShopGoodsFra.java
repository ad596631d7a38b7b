/*
 * Lists one shop's goods in a two-column grid, with pull-to-refresh, load-more and a choice of
 * sort order. initView reads the shop id from the arguments, sets up the adapter and listeners and
 * loads page 1. The sort field holds the chosen order as a code, getList turns that code into the
 * sortType request value, and the callback replaces or extends listBeans. onClick handles the
 * popup entries and the price and flXl toggles; each choice updates sort and calls autoRefresh,
 * whose refresh listener resets page to 1 before getList runs. type records which toggle state is
 * active, so tapping the same toggle again reverses its direction.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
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
import com.dorrivik.zmlm.ui.popup.PxPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ShopGoodsFra extends CachableFrg implements View.OnClickListener {

    @BindView(R.id.tvSort)
    TextView tvSort;
    @BindView(R.id.llZh)
    LinearLayout llZh;
    @BindView(R.id.ivPrice)
    ImageView ivPrice;
    @BindView(R.id.flPrice)
    FrameLayout flPrice;
    @BindView(R.id.ivXl)
    ImageView ivXl;
    @BindView(R.id.flXl)
    FrameLayout flXl;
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
     * The shop id from the fragment arguments, sent as shopId with every page request.
     */
    private String id;
    GoodsAdapter goodsAdapter;
    List<DataListBean> listBeans = new ArrayList<>();
    private int page = 1;
    private int totalPage = 1;
    /**
     * A new popup is created on each llZh click; the popup-entry cases in onClick dismiss that
     * latest instance.
     */
    PxPopup pxPopup;
    /**
     * An empty string and any code that getList does not list both give sortType 1.
     */
    private String sort = "";

    @Override
    protected int rootLayout() {
        return R.layout.fra_goods_shop;
    }

    @Override
    protected void initView() {
        // The fragment must be created with arguments that hold the shop id under key id.
        id = getArguments().getString("id");
        goodsAdapter = new GoodsAdapter(listBeans);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // Position i indexes listBeans, the list the adapter displays, and the item's id
                // goes to the detail screen.
                bundle.putString("id", listBeans.get(i).id);
                ActivitySwitcher.start(getActivity(), GoodsDetailAct.class, bundle);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Stops at the last page reported by the server, marking no more data instead of
                // sending a request.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes onSuccess replace the list, and clearing the no-more-data flag lets
                // load-more work again.
                page = 1;
                getList();
                refreshlayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(goodsAdapter);
        llZh.setOnClickListener(this);
        // Both toggles and llZh share this fragment's onClick, which tells them apart by view id.
        flPrice.setOnClickListener(this::onClick);
        flXl.setOnClickListener(this::onClick);
        getList();
    }

    /**
     * Active toggle state: 1 and 2 for the flXl toggle, 3 and 4 for the price toggle, 0 after the
     * popup is opened; refreshShow turns it into a sort code and icons.
     */
    private int type;

    private void getList() {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
        // Turns the sort code into the server's sortType. For example, a first tap on flXl sets
        // type 1, refreshShow sets sort "2", and this switch sends sortType "7".
        switch (sort) {
            case "0":
                params.put("sortType", "2");
                break;
            case "1":
                params.put("sortType", "3");
                break;
            case "2":
                params.put("sortType", "7");
                break;
            case "3":
                params.put("sortType", "6");
                break;
            case "4":
                params.put("sortType", "4");
                break;
            case "5":
                params.put("sortType", "5");
                break;
            default:
                params.put("sortType", "1");
                break;
        }
        // pageNo is sent as a string built from the current page.
        params.put("pageNo", "" + page);
        mOkHttpHelper.post_json(getContext(), Url.shopGoodsPage, params, new BaseCallback<ResultBean>() {


            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Rolls back the increment made by load-more so the failed page is asked for again
                // next time.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // If the response has no totalPage, the previous value is kept.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list and later pages append to it; the same path runs after
                // every sort change, because autoRefresh goes through page 1.
                if (page == 1) {
                    listBeans.clear();
                    goodsAdapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                goodsAdapter.notifyDataSetChanged();
                // The grid is hidden and the empty view shown only when no goods are loaded at
                // all.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each popup entry dismisses the popup, shows the chosen label, stores its sort code
            // and reloads from page 1 through autoRefresh.
            case R.id.llHp:
                pxPopup.dismiss();
                tvSort.setText(getResources().getString(R.string.hpyx));
                sort = "1";
                refreshLayout.autoRefresh();
                break;
            case R.id.llZh:
                // Setting type to 0 means the next flPrice tap starts at 3 and the next flXl tap
                // starts at 1.
                type = 0;
                // The popup receives the current sort and this fragment's onClick as its listener.
                pxPopup = new PxPopup(mContext, sort, this::onClick, getActivity());
                PopupWindowCompat.showAsDropDown(pxPopup, llZh, 0, 0, Gravity.START);
                break;
            case R.id.llZx:
                pxPopup.dismiss();
                tvSort.setText(getResources().getString(R.string.zxsj));
                sort = "0";
                refreshLayout.autoRefresh();
                break;
            case R.id.llZongHe:
                pxPopup.dismiss();
                tvSort.setText(getResources().getString(R.string.zhpx));
                sort = "";
                refreshLayout.autoRefresh();
                break;

            case R.id.flPrice:
                // Repeated taps alternate between 3 and 4; from any other state the first tap
                // gives 3.
                if (type == 3) {
                    type = 4;
                } else {
                    type = 3;
                }
                refreshShow();
                break;
            case R.id.flXl:
                // Repeated taps alternate between 1 and 2; from any other state the first tap
                // gives 1.
                if (type == 1) {
                    type = 2;
                } else {
                    type = 1;
                }
                refreshShow();
                break;
            default:
                break;

        }
    }

    /**
     * Each type sets a sort code and an icon pair: the active toggle shows an up or down icon and
     * the other shows ic_px_wx. autoRefresh at the end reloads from page 1 with the new sort.
     */
    private void refreshShow() {
        switch (type) {
            case 1:
                sort = "2";
                ivXl.setImageResource(R.mipmap.ic_px_down);
                ivPrice.setImageResource(R.mipmap.ic_px_wx);
                break;
            case 2:
                sort = "3";
                ivXl.setImageResource(R.mipmap.ic_px_up);
                ivPrice.setImageResource(R.mipmap.ic_px_wx);
                break;
            case 3:
                sort = "4";
                ivXl.setImageResource(R.mipmap.ic_px_wx);
                ivPrice.setImageResource(R.mipmap.ic_px_up);
                break;
            case 4:
                sort = "5";
                ivXl.setImageResource(R.mipmap.ic_px_wx);
                ivPrice.setImageResource(R.mipmap.ic_px_down);
                break;
        }
        refreshLayout.autoRefresh();

    }

}
