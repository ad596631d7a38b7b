/*
 * Shows a wallet screen for one of two account kinds, chosen by the intent extra "type": 1 uses
 * the creator requests and 2 uses the shop requests. onResume fills the header totals through
 * creatorInfo or myShopInfo and reloads page 1 of the money records through getList. getList feeds
 * a RecyclerView backed by listBeans. The refresh listener, the date-range dialog and onResume all
 * restart paging at page 1, while load-more moves page forward and failed requests move it back.
 * All of these share the page, totalPage, listBeans and date-range fields.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.UserZdAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.dialog.TimeChooseDialogFra;
import com.dorrivik.zmlm.ui.fragment.user.UserTxFra;
import com.dorrivik.zmlm.ui.fragment.user.ZdDetailFra;
import com.dorrivik.zmlm.ui.view.SimpleToolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/***
 * 我的钱包
 */
public class UserWalletAct2 extends BaseFragAct implements View.OnClickListener {
    @BindView(R.id.tvBalance1)
    TextView tvBalance1;//账户余额
    @BindView(R.id.tvDaymoney)
    TextView tvDaymoney;//当日收益
    @BindView(R.id.tvStaymoney)
    TextView tvStaymoney;//冻结收益
    @BindView(R.id.tvBalance2)
    TextView tvBalance2;//总收益
    @BindView(R.id.toolbar)
    SimpleToolbar toolbar;//标题
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;//没有数据的资源  显示
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvAllmoney1)
    TextView tvAllmoney1;//收入
    @BindView(R.id.tvAllmoney2)
    TextView tvAllmoney2;//支出
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvTx)
    TextView tvTx;
    @BindView(R.id.llDdz)
    LinearLayout llDdz;

    /**
     * Date range picked in the time dialog. Both fields stay null until the first pick, and
     * getList sends each one only when it is non-null, so records are unfiltered until then.
     */
    private String beginDate;
    private String endDate;

    /**
     * Built on listBeans, so clicked positions index listBeans directly.
     */
    UserZdAdapter adapter;
    private int page = 1;//页数
    private int totalPage = 1;//总页数
    /**
     * Changed in place by getList: cleared for page 1, appended for later pages, then
     * notifyDataSetChanged is called so the RecyclerView redraws.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Read once in initView. It picks both the header request in onResume and the record URL in
     * getList.
     */
    private int type = 1;//1创作者端  2店铺端

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet);

        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();

        initView();
    }

    private void initView() {
        // Defaults to 1 when the extra is absent. Only type 1 hides llDdz; any other value leaves
        // it visible.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            llDdz.setVisibility(View.GONE);
        }
        tvTime.setOnClickListener(this);
        tvTx.setOnClickListener(this::onClick);
        toolbar.setClickListener(this::onClick, false, 0);
        toolbar.setTitle(mContext.getResources().getString(R.string.wdqb));

        adapter = new UserZdAdapter(mContext, listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // Both callbacks go through getList, whose callbacks end the refresh or load-more state.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Stops at the last reported page. With totalPage 3 and page 3, it marks no more
                // data instead of asking for page 4. Because totalPage starts at 1, load-more is
                // refused until a response reports more pages.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                    return;
                }
                // Raised before the request. onFailure and onError lower it again, so a failed
                // load-more retries the same page next time.
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getList();
                // Clears a no-more-data state left by an earlier load-more that hit the last page,
                // so paging works again after a refresh.
                refreshlayout.setNoMoreData(false);
            }
        });

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new UserZdAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Bundle bundle = new Bundle();
                // The tapped record is sent under "bean" for ZdDetailFra to read.
                bundle.putSerializable("bean", listBeans.get(position));
                ActivitySwitcher.startFragment(UserWalletAct2.this, ZdDetailFra.class, bundle);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and on every return to this screen, so the header totals and the
        // first record page are fetched again each time. Type values other than 1 and 2 fetch no
        // header.
        switch (type) {
            case 1:
                creatorInfo();
                break;
            case 2:
                myShopInfo();
                break;
        }
        // Reset before getList so the reload replaces the list instead of appending after the last
        // page that was loaded.
        page = 1;
        refreshLayout.setNoMoreData(false);
        getList();
    }

    /**
     * Fills all four header fields from the shop fields of the response. onError is empty, so
     * after a failure the fields keep their previous text.
     */
    private void myShopInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);

        mOkHttpHelper.post_json(mContext, Url.myShopInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                tvBalance1.setText(resultBean.shopMoney);
                tvBalance2.setText(resultBean.shopShouruSum);
                tvDaymoney.setText(resultBean.shopShouruJinri);
                tvStaymoney.setText(resultBean.shopShouruDongjie);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Same request pattern as myShopInfo but with the creator fields. Only three header fields are
     * filled; tvStaymoney is not set here.
     */
    private void creatorInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);


        mOkHttpHelper.post_json(mContext, Url.creatorInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                tvBalance1.setText(resultBean.creatorMoney);
                tvBalance2.setText(resultBean.creatorShouruSum);
                tvDaymoney.setText(resultBean.creatorShouruJinri);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /**
     * Posts one page of records for the current type and date range. The callback decides between
     * replacing and appending by checking whether page is 1.
     */
    private void getList() {
        String url = "";
        switch (type) {
            case 1:
                url = Url.creatorMoneyRecord;
                break;
            case 2:
                url = Url.shopMoneyRecord;
                break;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        if (beginDate != null) {
            params.put("beginDate", beginDate);
        }
        if (endDate != null) {
            params.put("endDate", endDate);
        }
        // Sent as a string, so page 2 goes out as "2".
        params.put("pageNo", page + "");

        mOkHttpHelper.post_json(mContext, url, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the increment from onLoadMore. Page 1 is never lowered, so a failed
                // refresh stays on page 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A null totalPage keeps the previous value, so the load-more limit stays as it
                // was.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }

                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                // Income and expense totals come with every page and are overwritten each time.
                tvAllmoney1.setText(resultBean.shouruSum);
                tvAllmoney2.setText(resultBean.zhichuSum);

                // Page 1 comes from a refresh, onResume or a new date range, so old records are
                // dropped before the new ones are added.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();

                // Checked against the whole list built up so far, so an empty later page does not
                // hide records already shown.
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
                // Same rollback as onFailure, for an error response.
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
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvTime:
                // The chosen strings are stored as given and shown joined by " - ".
                new TimeChooseDialogFra().setOnConfirmClick(new TimeChooseDialogFra.OnConfirmClick() {
                    @Override
                    public void onConform(String startTime, String endTime) {
                        beginDate = startTime;
                        endDate = endTime;
                        tvTime.setText(beginDate + " - " + endDate);
                        // autoRefresh runs onRefresh above, which resets page to 1 and reloads
                        // with the new range.
                        refreshLayout.autoRefresh();
                    }
                }).show(getSupportFragmentManager(), "tag");
                break;
            case R.id.tvTx:
                Bundle bundle = new Bundle();
                // The next screen gets the same type this screen was opened with.
                bundle.putInt("type", type);
                ActivitySwitcher.startFragment(this, UserTxFra.class, bundle);

                break;
        }
    }
}
