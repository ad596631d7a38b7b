/*
 * Lists the comments on one album item page by page, and lets the user post a comment, reply to a
 * comment or to a nested reply, and delete one. initView takes id and albumId from the arguments
 * and sets up the list adapter with its click callbacks. It also wires the pull-to-refresh and
 * load-more listener, the send button and a keyboard listener, then calls getList for page 1.
 * getList posts the current page to the comment endpoint, and its callbacks own the updates to
 * page, totalPage and listBeans. The reply target lives in pinglunId and pinglunIdMain: row clicks
 * fill them, keyboard hide empties them, and albumItemPinglun reads them. Successful posts and
 * deletes both reload from the first page.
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
 * 专辑章节评论
 */
public class AudioCommentFra extends CachableFrg {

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
     * id is the album item and albumId the album. Both are read once in initView and sent as
     * albumItemId and albumId.
     */
    private String id;
    private String albumId;
    ZjCommentAdapter adapter;
    /**
     * Rows shown by the adapter. Only getList's success handler changes this list, clearing it on
     * page 1 and appending to it otherwise, then notifying the adapter.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * page is the last requested page, starting at 1. totalPage also starts at 1, so until a
     * response sets it, load-more reports no more data.
     */
    private int page = 1;
    private int totalPage = 1;
    /**
     * A null pinglunId means a new comment. When it is set, it is the comment being answered and
     * pinglunIdMain is the top-level comment of that thread. For a top-level target the two are
     * equal.
     */
    private String pinglunId;
    private String pinglunIdMain;

    @Override
    protected int rootLayout() {
        return R.layout.fra_audio_comment;
    }

    @Override
    protected void initView() {
        id = getArguments().getString("id");
        albumId = getArguments().getString("albumId");
        adapter = new ZjCommentAdapter(listBeans, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A top-level row is both the answered comment and the thread head, so both ids
                // get its id.
                pinglunId = listBeans.get(i).id;
                pinglunIdMain = pinglunId;
                etContent.setHint(mContext.getResources().getString(R.string.huifu) + "：" + listBeans.get(i).nickname);
                etContent.requestFocus();
                KeyboardUtil.showKeyboard(etContent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // The delete icon on a top-level row removes that comment by its own id.
                if (view.getId() == R.id.ivDelete) {//删除
                    deletePinglun(listBeans.get(i).id);
                }
            }
        });
        adapter.setOnChildItemClickListener(new ZjCommentAdapter.OnChildItemClickListener() {
            @Override
            public void onChildItemClick(DataListBean dataListBean, DetailListBean secondListBean) {
                // Answering a nested reply: the outer row becomes the thread head and the inner
                // one the answered comment, and the hint shows the inner author.
                pinglunIdMain = dataListBean.id;
                pinglunId = secondListBean.id;
                etContent.setHint(mContext.getResources().getString(R.string.huifu) + "：" + secondListBean.nickname);
                etContent.requestFocus();
                KeyboardUtil.showKeyboard(etContent);
            }

            @Override
            public void onDeleteClick(String pinglunId) {
                // Nested-row deletes arrive here with the id the adapter passes.
                deletePinglun(pinglunId);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No request is made once the last known page is loaded, for example page 2 of 2.
                // Otherwise page advances first, so getList asks for the next page.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the success handler clear the old rows. Clearing the no-more-data
                // flag lets load-more work again after an earlier end.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumItemPinglun();
            }
        });

        KeyboardStateObserver.getKeyboardStateObserver(getActivity()).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow() {
                    }

                    @Override
                    public void onKeyboardHide() {
                        // Keyboard hide resets the composer: the target ids, the text and the hint
                        // all go back to the new-comment state.
                        pinglunId = null;
                        pinglunIdMain = null;
                        etContent.setText("");
                        etContent.setHint(mContext.getResources().getString(R.string.qsrplnr));
                    }
                });
        // The first load runs with page still at 1, so it fills an empty list and sets totalPage.
        getList();
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("albumId", albumId);
        map.put("albumItemId", id);
        map.put("pageNo", "" + page);
        mOkHttpHelper.post_json(getContext(), Url.getAlbumPinglunPage, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (page > 1) {
                    page--;
                }
                // The callback cannot tell which gesture started the load, so both spinners are
                // finished. The data stays, and a failed load-more steps the page back.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage is updated only when the response carries it; otherwise the earlier
                // limit stays.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // On page 1 the old rows are dropped before the new ones are added, so a refresh
                // replaces the list. For page 3, the rows are appended after those of pages 1 and
                // 2.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                // A null dataList adds nothing, but the adapter is still notified and the empty
                // view is re-evaluated, so an empty page 1 shows llNoData.
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }

                adapter.notifyDataSetChanged();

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
                // An error response is handled like a failure: a load-more steps page back, for
                // example from 4 to 3, and both spinners stop.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void albumItemPinglun() {
        // An empty field shows the placeholder resource as the toast and sends nothing. Text made
        // only of spaces passes this check.
        if (TextUtils.isEmpty(etContent.getText())) {
            ToastUtil.show(mContext.getResources().getString(R.string.qsrplnr));
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("albumId", albumId);
        map.put("content", etContent.getText().toString());
        map.put("albumItemId", id);
        // The type is chosen by the reply target: 2 with pinglunId (and pinglunIdMain when set),
        // otherwise 1 with no ids.
        if (StringUtil.isNoEmpty(pinglunId)) {
            map.put("type", "2");
            map.put("pinglunId", pinglunId);
            if (StringUtil.isNoEmpty(pinglunIdMain)) {
                map.put("pinglunIdMain", pinglunIdMain);
            }
        } else {
            map.put("type", "1");
        }
        mOkHttpHelper.post_json(getContext(), Url.albumItemPinglun, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(mContext.getResources().getString(R.string.chenggong));
                // Reloads through onRefresh, so page 1 is fetched again and the new comment
                // appears. The typed text and reply target are not reset here.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    //删除评论
    private void deletePinglun(String pinglunId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("pinglunId", pinglunId);
        mOkHttpHelper.post_json(getContext(), Url.deleteAlbumPinglun, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Goes back to page 1 so the reload replaces the rows rather than adding a second
                // copy of the first page.
                page = 1;
                getList();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

}
