/*
 * Shows the programs of one album as a paged, pull-to-refresh list, and lets the user sort,
 * delete, create and open them. getList posts the album id, sort type and current page to
 * albumItemPage. page and totalPage drive load-more, and listBeans is shared with the adapter and
 * cleared whenever page 1 comes back. Deleting asks for confirmation, then removes the item
 * locally after the server succeeds. Creating opens a two-entry menu that leads to UploadAudioFra
 * or LuYinFra, and an AudioDoEvent with value 0 triggers a reload.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.AudioDoEvent;
import com.dorrivik.zmlm.ui.act.AudioPlayAct;
import com.dorrivik.zmlm.ui.fragment.adapter.UserZjJmAdapter;
import com.dorrivik.zmlm.ui.fragment.dialog.BottomMenuDialogFra;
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

/**
 * 用户专辑节目列表
 */
public class UserZjJmFra extends CachableFrg implements View.OnClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.ivPx)
    ImageView ivPx;
    @BindView(R.id.tvPx)
    TextView tvPx;
    @BindView(R.id.llPx)
    LinearLayout llPx;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvCreatJm)
    TextView tvCreatJm;

    @BindView(R.id.tvPlayAll)
    TextView tvPlayAll;
    UserZjJmAdapter adapter;
    /**
     * Backing list owned by this fragment and passed by reference to the adapter, so it is changed
     * in place and each change is followed by notifyDataSetChanged.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Page last requested, starting at 1; it is rolled back on failure so a retry asks for the
     * same page again.
     */
    private int page = 1;
    /**
     * Page count reported by the server; it defaults to 1, so load-more stops until the first
     * response says otherwise.
     */
    private int totalPage = 1;
    private String id;//专辑id

    @Override
    protected int rootLayout() {
        return R.layout.fra_jm_zj_user;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Album id from the arguments, reused for listing, deleting, opening and creating
        // programs.
        id = getArguments().getString("id");

        tvCreatJm.setOnClickListener(this);
        llPx.setOnClickListener(this);


        adapter = new UserZjJmAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // The player gets the tapped program's id under "id" and the album id under
                // "albumId".
                bundle.putString("id", listBeans.get(i).id);
                bundle.putString("albumId",id);
                ActivitySwitcher.start(getActivity(), AudioPlayAct.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete child view reacts here; confirming calls deleteAlbumItem with
                // the position captured at tap time.
                if (view.getId() == R.id.tvDelete) {
                    new NormalDialog(mContext, getResources().getString(R.string.tishi),
                            getResources().getString(R.string.qdyscgjm),
                            getResources().getString(R.string.queding),
                            getResources().getString(R.string.quxiao), true).setOnButtonClickListener(
                            new NormalDialog.OnButtonClick() {

                                @Override
                                public void OnRightClick() {
                                    deleteAlbumItem(position);
                                }

                                @Override
                                public void OnLeftClick() {

                                }
                            }).show();
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with totalPage 3, pulls fetch pages 2 and 3; a fourth pull finds 3 >= 3
                // and only marks no more data, without sending a request.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                } else {
                    page += 1;
                    getList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging before fetching and turns load-more back on, since an earlier end
                // of list may have turned it off.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);

        getList();

    }

    //获取节目列表
    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", id);

        // Sort type "0" is sent while isZx is true, and "1" otherwise.
        if (isZx) {
            params.put("sortType", "0");
        } else {
            params.put("sortType", "1");
        }

        params.put("pageNo", "" + page);


        mOkHttpHelper.post_json(getContext(), Url.albumItemPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Undoes the increment made by onLoadMore: a failed page 2 request leaves page at
                // 1, so the next pull asks for 2 again. Page never drops below 1.
                if (page > 1) {
                    page -= 1;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.totalPage != null) {
                    // totalPage arrives as a string and must be numeric, because Integer.parseInt
                    // throws on anything else; null keeps the previous value.
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A first-page result replaces the list, while later pages are appended to it.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }

                adapter.notifyDataSetChanged();

                // With no items at all, the empty-state view is shown in place of the list.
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
                // Same rollback as onFailure, for responses the callback reports as errors.
                if (page > 1) {
                    page -= 1;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }


        });
    }

    //删除节目
    private void deleteAlbumItem(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", id);
        params.put("albumItemsId", listBeans.get(position).id);

        mOkHttpHelper.post_json(getContext(), Url.deleteAlbumItem, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // On success the item is removed locally at the same position instead of
                // reloading, and totalPage is left as it was.
                listBeans.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPx://排序
                // Flipping isZx swaps the label and icon, and autoRefresh triggers onRefresh, so
                // the list reloads from page 1 with the new sort type.
                isZx = !isZx;
                if (isZx) {
                    tvPx.setText(getResources().getString(R.string.daoxu));
                    ivPx.setImageResource(R.drawable.ic_dx);
                } else {
                    tvPx.setText(getResources().getString(R.string.zhengxu));
                    ivPx.setImageResource(R.drawable.ic_zx);
                }
                refreshLayout.autoRefresh();
                break;
            case R.id.tvCreatJm://创建节目
                // Entries are added in order, so position 0 is the upload entry and position 1 the
                // recording entry in the switch below.
                List<String> listitle = new ArrayList<>();
                listitle.add(getResources().getString(R.string.shangchuan));
                listitle.add(getResources().getString(R.string.luyin));

                new BottomMenuDialogFra().setData(listitle, new BottomMenuDialogFra.OnConfirmClick() {
                    @Override
                    public void onConform(int pos) {
                        Bundle bundle =new Bundle();
                        // Both target fragments receive the album id under "id", which is the key
                        // UploadAudioFra reads.
                        bundle.putString("id",id);
                        switch (pos) {
                            case 0://上传音频
                                ActivitySwitcher.startFragment(getActivity(), UploadAudioFra.class,bundle);
                                break;
                            case 1://自己录音
                                ActivitySwitcher.startFragment(getActivity(), LuYinFra.class,bundle);
                                break;
                        }
                    }
                }).show(getChildFragmentManager(), "");


                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioDoEvent event) {
        // Only value 0 reloads the list; UploadAudioFra finishes itself on the same value.
        if (event.getEvent() == 0) {
            refreshLayout.autoRefresh();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts true, so the first request sends sort type "0".
     */
    private boolean isZx = true;
}
