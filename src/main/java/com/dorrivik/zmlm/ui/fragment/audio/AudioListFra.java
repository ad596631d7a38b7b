/*
 * Shows a paged, pull-to-refresh list of albums loaded from Url.albumPage, where the fragment
 * arguments pick the title, request type and album type ids, and the radio group picks the sort
 * order. The refresh and load-more listeners change the shared page counter and call getList, and
 * its callback either replaces the list (page 1) or appends to it, then updates totalPage. On
 * failure the callback undoes the page step, so the counter only moves forward on success. Tapping
 * an item opens ZhuanJiDetailAct with that album's id, but only when the user is logged in.
 */
package com.dorrivik.zmlm.ui.fragment.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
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

public class AudioListFra extends TitleFragment {
    @BindView(R.id.rbZh)
    RadioButton rbZh;
    @BindView(R.id.rbZd)
    RadioButton rbZd;
    @BindView(R.id.rbZx)
    RadioButton rbZx;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    Unbinder unbinder;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    Audio2Adapter adapter;
    /**
     * This same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would disconnect it from what is shown.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    private String name;
    private String albumType1Id;
    private String albumType2Id;
    private int type;
    /**
     * Pages start at 1, and load-more steps this forward before it requests; totalPage starts at
     * 1, so load-more asks for nothing until a response reports more pages.
     */
    private int page = 1;
    private int totalPage = 1;
    private String requestType = "3";// 1:免费畅听，2:新书推荐，3为排行榜
    private String sortType = "1";// 1:综合，2:最多，3:最新

    @Override
    public String getTitleName() {
        return "免费畅听";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_audio_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }


    /**
     * Requires fragment arguments: a null bundle fails at the first getString. The title set here
     * replaces the one from getTitleName.
     */
    private void initView() {
        Bundle bundle = getArguments();
        albumType1Id = bundle.getString("id1");
        type = bundle.getInt("type");
        // type 0 sends requestType "1" and type 1 sends "2". Types 2 and 3 keep the default "3",
        // but type 2 hides the sort group, and type 3 also sends albumType2Id and uses the passed
        // name as title. Any other value leaves the title alone and uses "3".
        switch (type) {
            case 0:
                act.titleTv.setText(mContext.getResources().getString(R.string.mfct));
                requestType = "1";
                break;
            case 1:
                act.titleTv.setText(mContext.getResources().getString(R.string.xstj));
                requestType = "2";
                break;
            case 2:
                act.titleTv.setText(mContext.getResources().getString(R.string.phb));
                rg.setVisibility(View.GONE);
                break;
            case 3:
                albumType2Id = bundle.getString("id2");
                name = bundle.getString("name");

                act.titleTv.setText(name);
                break;
            default:
                break;


        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbZh:
                        sortType = "1";
                        break;
                    case R.id.rbZd:
                        sortType = "2";
                        break;
                    case R.id.rbZx:
                        sortType = "3";
                        break;
                }
                // autoRefresh triggers onRefresh below, which resets page to 1, so a new sort
                // order replaces the list rather than adding to it.
                refreshLayout.autoRefresh();
            }
        });

        adapter = new Audio2Adapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (!CommentUtil.isLogin(mContext)) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The position indexes listBeans directly, because the adapter displays that same
                // list.
                bundle.putString("id", listBeans.get(position).id);
                ActivitySwitcher.start(act, ZhuanJiDetailAct.class, bundle);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with page 3 and totalPage 3, no more data is flagged and no request is
                // sent; with page 2 and totalPage 3, page 3 is requested.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                } else {
                    page++;
                }
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
                // Clears an earlier no-more-data flag so load-more works again after the refresh.
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);

        getList();
    }


    /**
     * Posts the current filters and page as a JSON map. uid comes from the base fragment, the
     * album type ids are sent only when set, and pageNo is sent as a string.
     */
    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        if (albumType1Id != null) {
            map.put("albumType1Id", albumType1Id);
        }

        if (albumType2Id != null) {
            map.put("albumType2Id", albumType2Id);
        }
        map.put("type", requestType);
        map.put("sortType", sortType);
        map.put("pageNo", page + "");
        mOkHttpHelper.post_json(getContext(), Url.albumPage, map, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the step made in onLoadMore so the next load-more asks for the same page
                // again; page 1 is never reduced.
                if (page > 1) {
                    page--;
                }
                // Both calls are made because this callback cannot tell whether a refresh or a
                // load-more started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.totalPage != null) {
                    // totalPage arrives as a string; Integer.parseInt throws if it is not numeric.
                    // When it is absent, the previous value stays.
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }

                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A first-page result replaces the list, and later pages are appended to it.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // Shows the empty-state view only when the list is empty after the merge.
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
                // Same page rollback and indicator stop as onFailure.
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
