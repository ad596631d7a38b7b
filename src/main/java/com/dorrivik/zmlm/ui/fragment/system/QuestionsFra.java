/*
 * Shows a paged list of question entries fetched from Url.problemPage and opens the tapped entry
 * as a web page in WebFra. initView builds the adapter over listBeans, connects pull-to-refresh
 * and load-more to getList, and starts the first load. onResume starts an automatic refresh each
 * time the fragment resumes. The refresh listeners and the network callbacks share page and
 * totalPage: the listeners move page forward, or back to 1, before each request, and the callbacks
 * roll it back on failure and update totalPage from each successful reply.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.QuestionsAdapter;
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

public class QuestionsFra extends TitleFragment {

    Unbinder unbinder;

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

    QuestionsAdapter adapter;
    /**
     * The adapter holds this list by reference, so the callbacks change it in place and then call
     * notifyDataSetChanged. Click handling reads from it by adapter position.
     */
    List<DataListBean> listBeans;

    /**
     * 1-based page number sent as pageNo. Load-more advances it before the request is sent, so the
     * callbacks must undo that when the request fails.
     */
    private int page = 1;

    /**
     * Page count last reported by the server. It starts at 1, so load-more is refused until the
     * first reply arrives.
     */
    private int totalPage = 1;

    @Override
    public String getTitleName() {
        return "常见问题";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.cjwt));

        listBeans = new ArrayList<>();
        adapter = new QuestionsAdapter(listBeans);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail URL is Url.BASE plus the path, with the item's id appended as a query
                // parameter; the item's title becomes the web page title.
                bundle.putString("url", Url.BASE + "/api/display/problemDetails?id=" + listBeans.get(position).id);
                bundle.putString("title", listBeans.get(position).title);
                ActivitySwitcher.startFragment(act, WebFra.class, bundle);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With page 3 of totalPage 3, no request is made and the footer switches to its
                // no-more-data state. With page 2 of 3, page becomes 3 before getList reads it.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which makes onSuccess clear the list. It also
                // re-enables load-more, which an earlier end of list may have turned off.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });

        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", page);
        mOkHttpHelper.post_json(getContext(), Url.problemPage, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the increment from onLoadMore so the next load-more retries the same
                // page. Page 1 is left alone because refresh never increments it. Both finish
                // calls are made because this callback cannot tell which gesture started the
                // request.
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
                if (resultBean.totalPage != null) {
                    // totalPage arrives as a string and is parsed here; if it is missing, the
                    // previous count is kept.
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Page 1 replaces the list instead of appending to it, so a refresh does not
                // duplicate entries.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                // Checks the combined list after appending and shows either the list or the empty
                // view, never both.
                if (listBeans.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // The same rollback as onFailure, used when the server answers with an error.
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
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a detail page reloads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; the bound view fields must not be used after
        // this.
        unbinder.unbind();
    }

}
