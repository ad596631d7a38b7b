/*
 * Shows the goods of one category in a two-column grid, loaded page by page from Url.goodsPage
 * with pull-to-refresh and load-more. The category id and title come from the fragment arguments.
 * getList builds each request from the shared page and sort fields. Its callback replaces the list
 * for page 1 and appends to it for later pages. onClick drives the sort: the price and sales
 * headers toggle the type field through refreshShow, and llZh opens a PxPopup whose row clicks
 * come back into the same onClick. A sort change ends in refreshLayout.autoRefresh, whose
 * onRefresh restarts at page 1.
 */
package com.dorrivik.zmlm.ui.fragment.goods;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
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

/**
 * Description:精品推荐
 */
public class ClassifyGoodsFra extends TitleFragment implements View.OnClickListener {


    /**
     * These views are looked up by id and assigned by ClassifyGoodsFra_ViewBinding when
     * ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    /**
     * Handle returned by ButterKnife.bind; calling unbind on it nulls the view fields above.
     */
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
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

    /**
     * The adapter is backed directly by listBeans, so each change to that list needs a
     * notifyDataSetChanged call.
     */
    GoodsAdapter goodsAdapter;


    /**
     * One list shared by the adapter, the item click handler and the network callback; a grid
     * position indexes straight into it.
     */
    List<DataListBean> listBeans = new ArrayList<>();


    /**
     * One-based page being requested: load-more raises it, refresh resets it, and a failed request
     * steps it back.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; it stays 1 until then, so load-more before the
     * first reply only reports no more data.
     */
    private int totalPage = 1;
    private String id, name;
    PxPopup pxPopup;
    /**
     * Set to 0 when the popup opens, 1 or 2 for sales order and 3 or 4 for price order;
     * refreshShow turns it into sort and the arrow icons.
     */
    private int type;
    /**
     * An empty value selects the default branch in getList; popup choices set "0" or "1", and
     * refreshShow sets "2" to "5".
     */
    private String sort = "";


    @Override
    public String getTitleName() {
        return "精品推荐";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fra_goods_classify, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    protected void initView() {
        // Requires arguments holding "id" and "name"; id goes out as typeId and name becomes the
        // host activity's title.
        id = getArguments().getString("id");
        name = getArguments().getString("name");
        act.titleTv.setText(name);
        goodsAdapter = new GoodsAdapter(listBeans);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(goodsAdapter);
        // Opens the detail screen for the tapped item, passing its id field under the "id" key.
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", listBeans.get(position).id);
                ActivitySwitcher.start(getActivity(), GoodsDetailAct.class, bundle);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with page 3 of totalPage 3 no request is made and the footer switches
                // to its no-more-data state.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the no-more-data flag lets load-more work again after an earlier end of
                // list.
                page = 1;
                getList();
                refreshlayout.setNoMoreData(false);//恢复上拉状态
            }
        });
        recyclerView.setAdapter(goodsAdapter);
        llZh.setOnClickListener(this);
        flPrice.setOnClickListener(this::onClick);
        flXl.setOnClickListener(this::onClick);
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("typeId",id);
        // Maps the UI sort code to the server's sortType. Example: one tap on the price header
        // gives type 3, refreshShow sets sort "4", and this switch sends sortType "6". An empty or
        // unknown code falls to "2".
        switch (sort) {
            case "0"://最新上架
                params.put("sortType","3");
                break;
            case "1":
                params.put("sortType","4");

                break;
            case "2"://销量(降序)
                params.put("sortType","7");

                break;
            case "3"://销量(升序)
                params.put("sortType","8");

                break;
            case "4"://价格(升序)
                params.put("sortType","6");

                break;
            case "5"://价格(降序)
                params.put("sortType","5");

                break;
            default:
                params.put("sortType","2");
                break;
        }
        params.put("pageNo", "" + page);

        mOkHttpHelper.post_json(getContext(), Url.goodsPage, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                // Both finish calls run, so whichever of refresh or load-more started this request
                // stops its indicator.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The page count changes only when the server sends one, and parseInt expects a
                // plain decimal string.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A first-page response replaces the list, since refresh and every sort change
                // restart at page 1.
                if (page == 1)
                {
                    listBeans.clear();
                    goodsAdapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                goodsAdapter.notifyDataSetChanged();
                // Chooses between the grid and the empty-state layout by the total item count, not
                // by the size of this page.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flPrice:
                // Repeated taps on the price header alternate type between 3 and 4; from any other
                // type the first tap gives 3.
                if (type == 3) {
                    type = 4;
                } else {
                    type = 3;
                }
                refreshShow();
                break;
            case R.id.flXl:
                // The sales header works the same way with 1 and 2, starting at 1.
                if (type == 1) {
                    type = 2;
                } else {
                    type = 1;
                }
                refreshShow();
                break;
            case R.id.llZh:
                // Resetting type means the next tap on either header starts from its first
                // direction.
                type = 0;
                pxPopup = new PxPopup(mContext, sort, this::onClick, getActivity());
                PopupWindowCompat.showAsDropDown(pxPopup, llZh, 0, 0, Gravity.START);
                break;
            case R.id.llHp:
                // These branches handle rows of the popup, which received this::onClick, and rely
                // on the llZh branch having created pxPopup. Each one dismisses it, shows the
                // chosen label, resets both arrows to the neutral icon and refreshes.
                pxPopup.dismiss();
                tvSort.setText(mContext.getResources().getString(R.string.hpyx));
                sort = "1";
                ivPrice.setImageResource(R.mipmap.ic_px_wx);
                ivXl.setImageResource(R.mipmap.ic_px_wx);
                refreshLayout.autoRefresh();
                break;
            case R.id.llZx:
                pxPopup.dismiss();
                tvSort.setText(mContext.getResources().getString(R.string.zxsj));
                sort = "0";
                ivPrice.setImageResource(R.mipmap.ic_px_wx);
                ivXl.setImageResource(R.mipmap.ic_px_wx);
                refreshLayout.autoRefresh();
                break;
            case R.id.llZongHe:
                pxPopup.dismiss();
                tvSort.setText(mContext.getResources().getString(R.string.zhpx));
                sort = "";
                ivPrice.setImageResource(R.mipmap.ic_px_wx);
                ivXl.setImageResource(R.mipmap.ic_px_wx);
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * Example: type 2 sets sort "3", points the sales arrow up and resets the price arrow. Any
     * other type, such as 0, leaves sort and the icons unchanged.
     */
    private void refreshShow() {
        refreshLayout.autoRefresh();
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
    }

}
