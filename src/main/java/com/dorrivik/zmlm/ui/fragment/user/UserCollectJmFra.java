/*
 * Lists the episodes the user has collected and lets a tap hand the chosen episode to the player.
 * Episodes are fetched page by page from Url.memberCollectionAlbumItemPage with the user's uid.
 * initView builds the adapter over listBeans, wires pull-to-refresh and load-more to getList, and
 * fires the first request. getList's callback merges each returned page into listBeans. The fields
 * page and totalPage are shared between the listeners and the callback, and they decide whether
 * another page is requested.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.AudioPlayEvent;
import com.dorrivik.zmlm.ui.fragment.adapter.JmAdapter;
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

public class UserCollectJmFra extends CachableFrg {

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
    JmAdapter adapter;
    /**
     * Holds every page loaded so far, in the order the server returns them; a page-1 response
     * clears it first.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Page last requested, starting at 1. It is raised before a load-more request and lowered back
     * if that request fails.
     */
    private int page = 1;
    /**
     * Page count from the last successful response; load-more stops once page reaches it.
     */
    private int totalPage = 1;

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        adapter = new JmAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the episode id and its album id to subscribers of AudioPlayEvent on the
                // default EventBus, then closes the hosting activity.
                AudioPlayEvent event = new AudioPlayEvent(listBeans.get(position).id,listBeans.get(position).albumId);
                EventBus.getDefault().post(event);
                getActivity().finish();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With totalPage 3 and page 3 everything is loaded, so the footer is switched to
                // no-more-data instead of requesting page 4.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page++;
                    getList();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
                // Clearing the no-more-data flag lets load-more work again after an earlier scroll
                // reached the last page.
                refreshLayout.setNoMoreData(false);
            }
        });

        recyclerView.setAdapter(adapter);
        // First load runs with page at 1, so its result replaces the empty list.
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // Sent as a string, e.g. "2" for the second page.
        params.put("pageNo", page+"");

        mOkHttpHelper.post_json(getContext(), Url.memberCollectionAlbumItemPage, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; a failed page 3 leaves page at 2, while a failed page 1 stays at 1.
                if (page > 1) page--;
                // Both finish calls run on every outcome so neither the header nor the footer
                // spinner is left running.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.totalPage!=null) totalPage = Integer.parseInt(resultBean.totalPage);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A page-1 result replaces the list rather than appending to it, which is how
                // pull-to-refresh shows fresh data.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null)
                    listBeans.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();
                // An empty result after merging swaps the list for the no-data view; any rows
                // bring the list back.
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
                // HTTP error responses roll back the page and stop the spinners exactly like
                // transport failures.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

}
