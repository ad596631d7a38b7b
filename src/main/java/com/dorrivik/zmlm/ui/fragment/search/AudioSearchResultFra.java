/*
 * Shows album search results for one keyword as a paged list, driven by pull-to-refresh, load-more
 * and new searches. initView takes the first keyword from the arguments, sets up the adapter and
 * refresh listeners and loads page 1. getList posts the keyword and page number to
 * Url.searchAlbumPage; its callback replaces the list for page 1 and appends for later pages. The
 * listeners, the callback and searchEvent all share page, totalPage, keyWord and listBeans.
 * searchEvent swaps the keyword and starts again from page 1.
 */
package com.dorrivik.zmlm.ui.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.flowlayout.SpaceItemDecoration;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.DisplayUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.SearchEvent;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;
import com.dorrivik.zmlm.ui.fragment.adapter.Audio2Adapter;
import com.dorrivik.zmlm.utils.CommentUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioSearchResultFra extends CachableFrg {


    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built on this same list, so entries are added and cleared in place and then
     * announced with notifyDataSetChanged.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    Audio2Adapter adapter;
    /**
     * 1-based number of the page most recently requested; a failed request moves it back.
     */
    private int page = 1;
    /**
     * Starts at 1, so load-more is refused until a response reports more pages.
     */
    private int totalPage = 1;
    private String keyWord;

    public AudioSearchResultFra() {

    }

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        // Registration lets searchEvent receive SearchEvent posts; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // The fragment must be created with an arguments Bundle; the keyword is read from it under
        // "keyWord".
        keyWord = getArguments().getString("keyWord");

        adapter = new Audio2Adapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(mContext, 5)));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tap is ignored unless CommentUtil.isLogin returns true.
                if (!CommentUtil.isLogin(mContext)) return;

                Bundle bundle = new Bundle();
                // The click position indexes listBeans directly because the adapter shows that
                // same list.
                bundle.putString("id", listBeans.get(i).id);
                ActivitySwitcher.start(getActivity(), ZhuanJiDetailAct.class, bundle);

            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With totalPage 3 and page 3, no request is made and the footer switches to its
                // no-more-data state.
                if (page >= totalPage) {
                    refreshlayout.setNoMoreData(true);
                    return;
                }
                // The page moves ahead before the request; the failure and error callbacks move it
                // back so the next load-more asks for the same page again.
                page++;
                getList();

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes onSuccess clear the old rows before adding the new
                // ones.
                page = 1;
                getList();
                // Clears an earlier no-more-data state so load-more works again after a refresh.
                refreshlayout.setNoMoreData(false);
            }
        });

        recyclerView.setAdapter(adapter);
        // First load, for page 1 with the keyword from the arguments.
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyWord);
        // The page number is sent as a string, for example "2".
        params.put("pageNo", "" + page);

        mOkHttpHelper.post_json(getContext(), Url.searchAlbumPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the increment from onLoadMore; page 1 is left as it is. Both finish calls
                // stop whichever animation is running.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean o) {
                // An empty totalPage leaves the previous count in place.
                if (StringUtil.isNoEmpty(o.totalPage)) {
                    totalPage = Integer.parseInt(o.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                // Page 1 means a fresh search or refresh, so earlier results are dropped instead
                // of kept.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }

                // A null dataList adds nothing, but the empty check below still runs.
                if (o.dataList != null)
                    listBeans.addAll(o.dataList);
                adapter.notifyDataSetChanged();

                // Swaps the list for the no-data view only when nothing is loaded at all, for
                // example when page 1 returns no rows.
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
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }
        });

    }

    /**
     * Delivered on the main thread, so it can touch the refresh layout directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchEvent(SearchEvent event) {
        keyWord = event.getKeyWords();
        // autoRefresh fires onRefresh, which resets page to 1 and calls getList with the new
        // keyword.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
