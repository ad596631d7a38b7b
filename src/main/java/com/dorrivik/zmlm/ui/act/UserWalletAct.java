/*
 * Wallet screen: it shows the current balance, income and expense totals, and a paged list of
 * money records that can be filtered by a date range. getInfo refreshes the balance on every
 * onResume, while getList loads one page of records and is driven by SmartRefreshLayout's
 * pull-to-refresh and load-more callbacks. The fields page, totalPage, beginDate and endDate are
 * shared by the refresh callbacks, the time dialog and the request. Tapping a record, recharge or
 * withdraw opens a fragment page through ActivitySwitcher.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.UserZdAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.dialog.TimeChooseDialogFra;
import com.dorrivik.zmlm.ui.fragment.user.RechargeFra;
import com.dorrivik.zmlm.ui.fragment.user.UserTxFra;
import com.dorrivik.zmlm.ui.fragment.user.ZdDetailFra;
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
 * 用户钱包
 */
public class UserWalletAct extends BaseFragAct implements View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvCharge)
    TextView tvCharge;
    @BindView(R.id.tvTx)
    TextView tvTx;
    @BindView(R.id.tvShouruSum)
    TextView tvShouruSum;
    @BindView(R.id.tvZhichuSum)
    TextView tvZhichuSum;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * One-based index of the last requested page; refresh resets it to 1 and load-more advances
     * it.
     */
    private int page = 1;

    /**
     * Page count reported by the server. It starts at 1, so a load-more before any response
     * arrives only marks the list as finished.
     */
    private int totalPage = 1;
    List<DataListBean> list;
    UserZdAdapter adapter;

    /**
     * Both dates stay null until the time dialog is confirmed; while they are null they are left
     * out of the request.
     */
    private String beginDate;
    private String endDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_user);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        initView();
    }

    /**
     * getList is called once here for the first page. After that, the refresh layout decides which
     * page to load.
     */
    private void initView() {
        ivBack.setOnClickListener(this::onClick);
        tvTx.setOnClickListener(this);
        tvCharge.setOnClickListener(this::onClick);
        tvTime.setOnClickListener(this::onClick);
        list = new ArrayList<>();
        adapter = new UserZdAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getList();
                refreshlayout.setNoMoreData(false);
            }
        });
        adapter.setOnItemClickListener(new UserZdAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", list.get(position));
                ActivitySwitcher.startFragment(UserWalletAct.this, ZdDetailFra.class, bundle);
            }
        });
        getList();
    }

    /**
     * pageNo is sent as a string. The same callbacks serve both refresh and load-more, so every
     * outcome finishes both indicators.
     */
    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        if (beginDate != null) {
            params.put("beginDate", beginDate);
        }
        if (endDate != null) {
            params.put("endDate", endDate);
        }

        params.put("pageNo", "" + page);
        OkHttpHelper.getInstance().post_json(mContext, Url.myMoneyRecord, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            // A failed load-more undoes its increment. For example, page 3 falls back to 2, so the
            // next load-more asks for page 3 again. Page 1 is never decremented.
            @Override
            public void onFailure(Request request, Exception e) {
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

                // When totalPage is null, the previous page count is kept.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                tvShouruSum.setText(resultBean.shouruSum);
                tvZhichuSum.setText(resultBean.zhichuSum);
                // On page 1 the old rows are dropped, so a refresh or a new date filter replaces
                // the list instead of appending to it.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }


                adapter.notifyDataSetChanged();
                // The empty-state view and the list are shown alternately, based on the combined
                // list rather than on the last page alone.
                if (list.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
            }


            // Same rollback as onFailure, for responses the helper reports as errors.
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


    /**
     * Fills only the balance text. The error handler is empty, so the previous value stays on
     * screen.
     */
    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(mContext, Url.getInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                tvBalance.setText(resultBean.money);
            }

            @Override
            public void onError(Response response, int code, Exception e) {


            }
        });
    }

    /**
     * The balance is reloaded whenever the screen returns, for example after leaving the recharge
     * or withdrawal pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // On confirm, the chosen range is stored, shown as "start - end", and autoRefresh sets
            // off onRefresh, which reloads from page 1 with the new filter.
            case R.id.tvTime: //筛选时间
                TimeChooseDialogFra timeChooseDialogFra = new TimeChooseDialogFra();
                timeChooseDialogFra.setOnConfirmClick(new TimeChooseDialogFra.OnConfirmClick() {
                    @Override
                    public void onConform(String startTime, String endTime) {
                        beginDate = startTime;
                        endDate = endTime;
                        tvTime.setText(beginDate + " - " + endDate);
                        refreshLayout.autoRefresh();
                    }
                });
                timeChooseDialogFra.show(getSupportFragmentManager(), "tag");
                break;

            case R.id.tvCharge: //充值
                ActivitySwitcher.startFragment(this, RechargeFra.class);
                break;

            // tvTx was registered with this rather than a method reference, but both forms reach
            // this same onClick.
            case R.id.tvTx: //提现
                ActivitySwitcher.startFragment(this, UserTxFra.class);
                break;
        }
    }
}
