/*
 * Shows a paged list of notes for one album item, and lets the user post a new note, reply to a
 * note or a nested reply, and delete notes. initView reads the item and album ids from the
 * arguments, wires the list, the refresh gestures, the send button and a keyboard listener, then
 * loads page 1 through getList. getList is the only loader: page and totalPage decide what it
 * fetches, and its success handler either replaces or extends listBeans. pinglunId and
 * pinglunIdMain hold the current reply target: the click handlers set them, keyboard hide clears
 * them, and albumItemBiji reads them to choose between a top-level note and a reply. Posting and
 * deleting both end by reloading from page 1.
 */
package com.dorrivik.zmlm.ui.fragment.audio;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.KeyboardStateObserver;
import com.dorrivik.baselibrary.utils.KeyboardUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.adapter.ZjCommentAdapter;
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
 * 章节笔记
 */
public class AudioBjFra extends CachableFrg {
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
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
     * albumId and the item id (the id field below) come from the fragment arguments and go into
     * every list and post request as albumId and albumItemId.
     */
    private String albumId;
    ZjCommentAdapter adapter;
    /**
     * Rows shown by the adapter. getList's success handler changes this list in place and then
     * notifies the adapter, rather than handing it a new list.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * page is the 1-based page last requested, and getList sends it as pageNo. totalPage is the
     * server's page count and stays 1 until a response says otherwise, so load-more is refused
     * before the first response arrives.
     */
    private int page = 1;
    private int totalPage = 1;
    private String id;
    /**
     * Reply target. When both are null the next send is a top-level note. For a reply to a
     * top-level note both hold that note's id. For a reply to a nested reply, pinglunId is the
     * reply and pinglunIdMain is its parent.
     */
    private String pinglunId;
    private String pinglunIdMain;

    @Override
    protected int rootLayout() {
        return R.layout.fra_audio_bj;
    }

    @Override
    protected void initView() {
        id = getArguments().getString("id");
        albumId = getArguments().getString("albumId");

        adapter = new ZjCommentAdapter(listBeans, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Tapping a top-level row makes it the target of both ids, so albumItemBiji sends
                // it as type 2 with pinglunIdMain equal to pinglunId.
                pinglunId = listBeans.get(i).id;
                pinglunIdMain = pinglunId;
                etContent.setHint(mContext.getResources().getString(R.string.huifu) + "：" + listBeans.get(i).nickname);
                etContent.requestFocus();
                KeyboardUtil.showKeyboard(etContent);
            }
        });
        adapter.setOnChildItemClickListener(new ZjCommentAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(DataListBean dataListBean, DetailListBean secondListBean) {
                // A nested reply keeps its parent in pinglunIdMain, so the server gets both the
                // reply being answered and the thread it belongs to.
                pinglunIdMain = dataListBean.id;
                pinglunId = secondListBean.id;
                etContent.setHint(mContext.getResources().getString(R.string.huifu) + "：" + secondListBean.nickname);
                etContent.requestFocus();
                KeyboardUtil.showKeyboard(etContent);
            }

            @Override
            public void onDeleteClick(String pinglunId) {
                // The id comes from the adapter's nested row. Top-level deletes go through the
                // ivDelete child click below.
                deleteBiji(pinglunId);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                if (view.getId() == R.id.ivDelete) {//删除
                    deleteBiji(listBeans.get(i).id);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Stops before asking past the last page: with totalPage 3 and page 3 the footer
                // switches to no-more-data and no request is made. page is raised before getList,
                // so the request carries the next page number.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the success handler clear the list. Re-enabling
                // load-more undoes a no-more-data state left by an earlier scroll to the end.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumItemBiji();
            }
        });

        KeyboardStateObserver.getKeyboardStateObserver(getActivity()).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                    }

                    @Override
                    public void onKeyboardHide() {
                        // Hiding the keyboard drops any reply target and any typed text, so the
                        // next send is a top-level note unless a row is tapped again.
                        pinglunId = null;
                        pinglunIdMain = null;
                        etContent.setText("");
                        etContent.setHint(mContext.getResources().getString(R.string.qsrbjnr));
                    }
                });

        getList();
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("albumId", albumId);
        map.put("albumItemId", id);
        map.put("pageNo", "" + page);

        mOkHttpHelper.post_json(getContext(), Url.getAlbumBijiPage, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Either spinner may be running, so both are stopped. The list is left as it was
                // and a load-more page is stepped back so it is requested again.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A missing totalPage keeps the previous count, so paging limits from an earlier
                // response stay in force.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list (on first load, pull-to-refresh, and after a post or
                // delete), while later pages append. Example: page 2 with 10 rows added to 10
                // existing rows gives 20.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }

                adapter.notifyDataSetChanged();

                // The empty view is decided on the whole list, not on the page just received, so
                // an empty later page never hides rows already shown.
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
                // Same rollback as onFailure: a failed page 3 returns page to 2, so the next
                // load-more asks for page 3 again. Page 1 is never lowered.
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

    private void albumItemBiji() {
        // Only zero-length input is rejected; text made only of spaces is sent.
        if (TextUtils.isEmpty(etContent.getText())) {
            ToastUtil.show("请输入评论内容！");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("albumId", albumId);
        map.put("content", etContent.getText().toString());
        map.put("albumItemId", id);
        // Type 2 is a reply and carries the target ids; type 1 is a top-level note with no ids.
        // pinglunIdMain is added only when set, and both click handlers set it together with
        // pinglunId.
        if (StringUtil.isNoEmpty(pinglunId)) {
            map.put("type", "2");
            map.put("pinglunId", pinglunId);
            if (StringUtil.isNoEmpty(pinglunIdMain)) {
                map.put("pinglunIdMain", pinglunIdMain);
            }
        } else {
            map.put("type", "1");
        }
        mOkHttpHelper.post_json(getContext(), Url.albumItemBiji, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("成功！");
                // autoRefresh goes through onRefresh, so the list reloads from page 1 and shows
                // the new note. The input text and reply target are not reset here.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    //删除笔记
    private void deleteBiji(String pinglunId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("pinglunId", pinglunId);
        mOkHttpHelper.post_json(getContext(), Url.deleteAlbumBili, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Reset to page 1 so the reload replaces the list instead of appending to it.
                page = 1;
                getList();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
