/*
 * Shows one month of money records with income and expense totals, loaded page by page from
 * Url.getmembermoneylist into a RecyclerView. The month defaults to the current one in initView,
 * which then calls autoRefresh to make the first request; SelectMonthDialog can change the month
 * later. The refresh listener and the request callbacks share page, totalPage and list. A refresh
 * or a new month restarts at page 1, and load-more appends the next page.
 */
package com.dorrivik.zmlm.ui.act;

import android.content.Context;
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
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.DateUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.UserZdAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.dialog.SelectMonthDialog;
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

public class UserZdActivity extends BaseFragAct implements View.OnClickListener {

    /**
     * Set to this in onCreate just before initView, which needs it for the layout manager. getList
     * and the item click use it later.
     */
    Context mContext;

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    UserZdAdapter adapter;
    /**
     * Created in initView and given to the adapter. getList clears it or appends to it, so clicked
     * positions index it directly.
     */
    List<DataListBean> list;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.tvExpenditure)
    TextView tvExpenditure;

    /**
     * Kept as strings and sent together as year + "-" + month in getList.
     */
    private String year;
    private String month;

    /**
     * totalPage starts at 1, so load-more is refused until a response reports more pages.
     */
    private int page = 1;//页数
    private int totalPage = 1;//总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_zd_user);

        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.main_color);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.statusBarDarkFont(false, 0.2f);
        mImmersionBar.init();
        // Listeners are attached before initView, so the month label can be tapped once the screen
        // shows.
        ivBack.setOnClickListener(this);
        tvMonth.setOnClickListener(this);

        mContext = this;
        initView();
    }

    private void initView() {
        list = new ArrayList<>();

        adapter = new UserZdAdapter(this, list);

        adapter.setOnItemClickListener(new UserZdAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", list.get(position));
                ActivitySwitcher.startFragment(mContext, ZdDetailFra.class, bundle);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3 and page 3, this marks no more data instead of asking for page
                // 4.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                    return;
                }
                // Lowered again by onFailure or onError, so a failed load-more retries the same
                // page.
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getList();
                // Clears a no-more-data state from an earlier load-more, so paging works again
                // after a refresh.
                refreshlayout.setNoMoreData(false);
            }
        });

        year = DateUtil.getYear() + "";
        // Pads to two digits. If getMonth returns 8, month becomes "09"; if it returns 9, month
        // becomes "10".
        if (DateUtil.getMonth() < 9) {
            month = "0" + (DateUtil.getMonth() + 1);
        } else {
            month = "" + (DateUtil.getMonth() + 1);
        }
        tvMonth.setText(year + " - " + month);

        // Runs onRefresh, which sets page to 1 and calls getList. initView makes no request of its
        // own.
        refreshLayout.autoRefresh();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // Joined with a bare hyphen, while the label uses " - " with spaces.
        params.put("month", year + "-" + month);
        // The page key here is nowPage, and the page number goes out as a string.
        params.put("nowPage", page + "");
        OkHttpHelper.getInstance().post_json(mContext, Url.getmembermoneylist, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Page 1 is never lowered, so a failed refresh stays on page 1.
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

                // A null totalPage keeps the previous value, so the load-more limit stays as it
                // was.
                if (resultBean.totalPage != null){
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }

                // Each total is shown only when non-empty. An empty value keeps the label's
                // previous text, which may come from an earlier month.
                if (!StringUtil.isEmpty(resultBean.allmoney1)) {
                    tvIncome.setText("收入" + ":¥" + resultBean.allmoney1);
                }
                if (!StringUtil.isEmpty(resultBean.allmoney2)) {
                    tvExpenditure.setText("支出" + ":¥" + resultBean.allmoney2);
                }

                // Page 1 comes from a refresh or a new month, so old records are dropped before
                // the new ones are added.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    list.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();

                // Checked against the whole list built up so far, so an empty later page does not
                // hide records already shown.
                if (list.size() == 0) {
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
            case R.id.tvMonth:
                new SelectMonthDialog().setOnConfirmClick(new SelectMonthDialog.OnConfirmClick() {
                    @Override
                    public void onConform(String selectYear, String selectMonth) {
                        // The dialog's strings are stored without padding, and autoRefresh reloads
                        // page 1 for the chosen month.
                        month = selectMonth;
                        year = selectYear;
                        tvMonth.setText(year + " - " + month);
                        refreshLayout.autoRefresh();
                    }
                }).show(getSupportFragmentManager(), "tag");
                break;
        }
    }
}
