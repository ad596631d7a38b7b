/*
 * Fills a header from the Url.creatorInfo response and shows a paged, pull-to-refresh list of
 * albums from Url.myAlbumPage. onResume reloads both from page 1 each time the screen becomes
 * visible, and a NormalEvent of UPDATECREATERHEAD reloads only the header. Row buttons send
 * Url.updateAlbumState with a type code, and two of them ask for confirmation first; each success
 * calls autoRefresh, which reloads the list. The page and totalPage fields are shared by the
 * refresh listener and the list callbacks, which compare them against the page each request was
 * sent for so that stale responses are dropped.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.UserZjAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.ui.fragment.dialog.BottomMenuDialogFra;
import com.dorrivik.zmlm.ui.fragment.dialog.ZzxxDialogFra;
import com.dorrivik.zmlm.ui.fragment.user.ApplyCzzFra;
import com.dorrivik.zmlm.ui.fragment.zhuanji.CreateZjFra;
import com.dorrivik.zmlm.ui.fragment.zhuanji.LuYinFra;
import com.dorrivik.zmlm.ui.fragment.zhuanji.UploadAudioFra;
import com.dorrivik.zmlm.utils.CommentUtil;
import com.makeramen.roundedimageview.RoundedImageView;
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

public class CzzxAct extends BaseFragAct implements View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivCreatorHeadimg)
    RoundedImageView ivCreatorHeadimg;
    @BindView(R.id.tvCreatorFensi)
    TextView tvCreatorFensi;
    @BindView(R.id.tvCreatorShouruJinri)
    TextView tvCreatorShouruJinri;
    @BindView(R.id.tvCreatorShouruSum)
    TextView tvCreatorShouruSum;
    @BindView(R.id.llUserInfo)
    LinearLayout llUserInfo;
    UserZjAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.tvCreatorName)
    TextView tvCreatorName;
    /**
     * The adapter is built over this exact list, and the click handlers read rows from it by
     * position, so it is only ever cleared or appended to, never replaced.
     */
    List<DataListBean> zjList;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvGreatZj)
    TextView tvGreatZj;
    @BindView(R.id.tvQb)
    TextView tvQb;
    @BindView(R.id.tvXg)
    TextView tvXg;


    /**
     * page is the page most recently requested. totalPage starts at 1 and is updated from each
     * current response, so load-more sends nothing until a response reports more than one page.
     */
    private int page = 1;
    private int totalPage = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_czzx);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        initView();
    }

    private void initView() {
        // Registered once per instance and unregistered in onDestroy; onEvent depends on this
        // registration, and EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        ivBack.setOnClickListener(this);
        llUserInfo.setOnClickListener(this::onClick);
        tvGreatZj.setOnClickListener(this::onClick);
        tvQb.setOnClickListener(this::onClick);
        tvXg.setOnClickListener(this::onClick);


        zjList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new UserZjAdapter(zjList);
        recyclerView.setAdapter(adapter);
        // Handles clicks on views inside a row; position indexes zjList directly.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tvSj:
                        // This request goes out at once with no confirmation, unlike the tvXj and
                        // tvDelete cases below.
                        updateAlbumState(zjList.get(position).id, "2");///1删除 2上架3下架
                        break;
                    case R.id.tvEdit:
                        Bundle bundle = new Bundle();
                        bundle.putString("albumId", zjList.get(position).id);
                        // Opens the same fragment as the tvGreatZj button, but passes this row's
                        // id under the key albumId.
                        ActivitySwitcher.startFragment(mContext, CreateZjFra.class, bundle);
                        break;
                    case R.id.tvXj:
                        NormalDialog normalDialog = new NormalDialog(mContext, getResources().getString(R.string.wxts), getResources().getString(R.string.qdyxjgzj),
                                getResources().getString(R.string.queding), getResources().getString(R.string.quxiao), true);
                        // Only the right button sends a request; the left one does nothing.
                        normalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnRightClick() {
                                updateAlbumState(zjList.get(position).id, "3");///1删除 2上架3下架
                            }

                            @Override
                            public void OnLeftClick() {

                            }
                        });
                        normalDialog.show();
                        break;
                    case R.id.tvDelete:
                        NormalDialog normalDia = new NormalDialog(mContext, getResources().getString(R.string.wxts), getResources().getString(R.string.qdyscczjm),
                                getResources().getString(R.string.queding), getResources().getString(R.string.quxiao), true);
                        // As with tvXj, the request is sent only from the right button.
                        normalDia.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnRightClick() {
                                updateAlbumState(zjList.get(position).id, "1");///1删除 2上架3下架
                            }

                            @Override
                            public void OnLeftClick() {

                            }
                        });
                        normalDia.show();

                        break;
                    case R.id.tvUpdate:
                        // The order of this list sets posi in onConform: 0 is the
                        // R.string.shangchuan entry and 1 the R.string.luyin entry. Any other
                        // index falls through the switch and does nothing.
                        List<String> updateList = new ArrayList<>();
                        updateList.add(getResources().getString(R.string.shangchuan));
                        updateList.add(getResources().getString(R.string.luyin));

                        BottomMenuDialogFra bottomMenuDialogFra = new BottomMenuDialogFra();
                        bottomMenuDialogFra.setData(updateList, new BottomMenuDialogFra.OnConfirmClick() {
                            @Override
                            public void onConform(int posi) {
                                Bundle bundle1 = new Bundle();
                                // Both targets get the row id under the key "id", while the tvEdit
                                // case uses "albumId".
                                bundle1.putString("id", zjList.get(position).id);
                                switch (posi) {
                                    case 0://上传
                                        ActivitySwitcher.startFragment(CzzxAct.this, UploadAudioFra.class, bundle1);
                                        break;
                                    case 1://录音
                                        ActivitySwitcher.startFragment(CzzxAct.this, LuYinFra.class, bundle1);
                                        break;

                                }
                            }
                        });
                        bottomMenuDialogFra.show(getSupportFragmentManager(), "");
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a login the tap is ignored.
                if (!CommentUtil.isLogin(mContext)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", zjList.get(position).id);
                ActivitySwitcher.start(CzzxAct.this, UserZjDetailAct.class, bundle);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after a response with totalPage "3", pages 1 to 3 load. On the next
                // swipe page is already 3, so the footer switches to no-more-data and no request
                // is sent.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // page moves ahead before the request. getList records this value, and its failure
                // paths roll it back.
                page++;
                getList();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and clears any no-more-data state left by an
                // earlier end of list.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });

        recyclerView.setAdapter(adapter);
        // onResume runs right after onCreate and sends a second page-1 load. Each current page-1
        // success clears the list before adding rows, so rows are not doubled.
        getList();

    }

    /**
     * On error the header keeps whatever text it last had.
     */
    private void creatorInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(mContext, Url.creatorInfo, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                tvCreatorName.setText(resultBean.creatorName);
                // The R.string.fensi text is appended straight after the count, with no separator.
                tvCreatorFensi.setText(resultBean.creatorFensi + getResources().getString(R.string.fensi));

                GlideUtil.setImag(mContext, resultBean.creatorHeadimg, ivCreatorHeadimg);
                tvCreatorShouruJinri.setText(resultBean.creatorShouruJinri);
                tvCreatorShouruSum.setText(resultBean.creatorShouruSum);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // Records the page this request is for. The callbacks compare it with the live page field
        // to tell whether a newer request has replaced this one in the meantime.
        final int requestPage = page;
        params.put("pageNo", "" + page);
        mOkHttpHelper.post_json(mContext, Url.myAlbumPage, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // The rollback applies only to a load-more that is still current. Example: page
                // went from 2 to 3 and page 3 failed, so page returns to 2 and the next swipe asks
                // for 3 again. If a refresh has reset page to 1 in the meantime, requestPage no
                // longer equals page and page is left alone.
                if (requestPage > 1 && requestPage == page) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The response is stale because a refresh or another load-more changed page after
                // this request was sent, so its rows are dropped. Only the load-more indicator is
                // stopped here; a pending refresh finishes with its own response.
                if (requestPage != page) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // A null totalPage keeps the previous value. Any non-null value must be numeric
                // text, or parseInt throws.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }

                // Both indicators are stopped on every current outcome, because this request may have been
                // started by either a refresh or a load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list and later pages append to it. Example: page 1 returns
                // 10 rows and page 2 adds 10 more, giving 20; a refresh then brings it back to
                // page 1's rows only.
                if (page == 1) {
                    zjList.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null) {
                    zjList.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();

                // The empty view shows only when no rows remain, for example when page 1 returns a
                // null or empty dataList.
                if (zjList.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // Same rollback as in onFailure, here on the path that reports a response and an
                // error code.
                if (requestPage > 1 && requestPage == page) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The type code from the row buttons is sent with the album id. On success, autoRefresh
     * triggers onRefresh, which resets page to 1 and reloads the list so the change shows. Errors
     * are ignored and the list stays as it was.
     */
    private void updateAlbumState(String albumId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", albumId);
        params.put("type", type);

        mOkHttpHelper.post_json(mContext, Url.updateAlbumState, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Runs each time the screen becomes visible, for example on return from a screen started here,
     * so the header and the list show the latest state. The list restarts at page 1, dropping any
     * later pages loaded before.
     */
    @Override
    protected void onResume() {
        super.onResume();
        creatorInfo();
        page = 1;
        getList();
        // The end-of-list state from before may no longer hold once the list reloads from page 1,
        // so it is cleared.
        refreshLayout.setNoMoreData(false);
    }

    /**
     * Delivered on the main thread, so views can be updated directly; any other NormalEvent value
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalEvent event) {
        if (event.getEvent().equals(NormalEvent.UPDATECREATERHEAD)) {
            creatorInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in initView; without it EventBus would keep a reference to this
        // finished activity and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llUserInfo:
                ZzxxDialogFra zzxxDialogFra = new ZzxxDialogFra();
                zzxxDialogFra.show(getSupportFragmentManager(), "");
                break;
            case R.id.tvGreatZj:
                ActivitySwitcher.startFragment(this, CreateZjFra.class);
                break;
            case R.id.tvQb:
                ActivitySwitcher.start(this, UserWalletAct2.class);
                break;
            case R.id.tvXg:
                Bundle bundle = new Bundle();
                // ApplyCzzFra receives state as an int argument with the value 1.
                bundle.putInt("state", 1);
                ActivitySwitcher.startFragment(this, ApplyCzzFra.class, bundle);
                break;
        }
    }
}
