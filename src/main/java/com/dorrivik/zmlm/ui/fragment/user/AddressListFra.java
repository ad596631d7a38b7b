/*
 * A paged list of the user's saved addresses, with pull-to-refresh, load-more, delete, edit, add,
 * set-default and, when opened with isSelect, pick-and-return. listBeans is the one list that the
 * adapter and every callback share, and getList fills it with the page held in "page", clearing it
 * first when that page is 1. Set-default, delete and every onResume call
 * refreshLayout.autoRefresh, which fires onRefresh, resets page to 1 and reloads. So the list is
 * always rebuilt from the server rather than patched locally. A failed load-more steps page back,
 * so the next pull asks for the same page again.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.AddressAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.SelectAddressEvent;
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

/**
 *地址列表ui界面
 */
public class AddressListFra extends TitleFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    Unbinder unbinder;

    /**
     * Handed to AddressAdapter at creation and afterwards changed only in place with clear and
     * addAll, each followed by notifyDataSetChanged.
     */
    List<DataListBean> listBeans;
    AddressAdapter adapter;
    /**
     * 1-based number of the last page requested; it moves up on load-more, back to 1 on refresh,
     * and down by one when a later page fails.
     */
    private int page = 1;
    /**
     * Starts at 1, so load-more is refused until a response reports a larger total.
     */
    private int totalPage = 1;
    /**
     * When true, tapping a row returns that address to the caller instead of doing nothing.
     */
    boolean isSelect=false;//是选择地址

    @Override
    public String getTitleName() {
        return "我的地址";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_address_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.wddz));
        // Bundle.getBoolean gives false for a missing key, so the default is plain list mode;
        // getArguments() itself must not be null.
        isSelect=getArguments().getBoolean("isSelect");
        listBeans=new ArrayList<>();
        adapter = new AddressAdapter(listBeans, new AddressAdapter.OnItemCheckListener() {
            @Override
            public void onCheckListener(int position) {
                // The position reported by the adapter indexes listBeans directly, since the
                // adapter is built on that same list.
                setDefaultAddr(listBeans.get(position).addressId);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and page 3 no request is made and the footer is marked
                // as having no more data; with page 2, page becomes 3 and getList fetches it.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;

                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting page before getList makes the response clear the old rows;
                // setNoMoreData(false) re-opens load-more after an earlier end.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ivDelete:
                        new NormalDialog(mContext,mContext.getResources().getString(R.string.tishi),
                                mContext.getResources().getString(R.string.qdysggdzm),
                                mContext.getResources().getString(R.string.queding),
                                mContext.getResources().getString(R.string.quxiao),true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnRightClick() {
                                // Deletes the row at the position captured when the delete icon
                                // was tapped; the list is reloaded only after the server confirms.
                                deleteAddr(listBeans.get(position).addressId);
                            }

                            @Override
                            public void OnLeftClick() {

                            }
                        }).show();


                        break;
                    case R.id.ivEdit:
                        Bundle bundle=new Bundle();
                        // The whole bean goes as the Serializable "data" extra to the same screen
                        // that tvAdd opens with no bundle.
                        bundle.putSerializable("data",listBeans.get(position));
                        ActivitySwitcher.startFragment(mContext, EditeAddressFra.class,bundle);
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Only in select mode: the choice is both posted on EventBus and returned as
                // result code 2 with the bean in "data", then the screen closes.
                if (isSelect){//选择地址
                    EventBus.getDefault().post(new SelectAddressEvent(listBeans.get(i)));
                    Intent intent = new Intent();
                    intent.putExtra("data", listBeans.get(i));
                    act.setResult(2, intent);
                    act.finishSelf();
                }
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwitcher.startFragment(act,EditeAddressFra.class);
            }
        });
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("pageNo", page);
        // One callback serves both refresh and load-more, so every outcome below ends both the
        // refresh and the load-more animations.
        mOkHttpHelper.post_json(getContext(), Url.addressPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

                // Example: a load-more for page 3 fails, page goes back to 2, and the next
                // load-more asks for 3 again; page 1 never drops below 1.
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
                // A null totalPage keeps the previous value, so paging limits stay as they were
                // when the server omits it.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // On page 1 the old rows are dropped before the new ones are added, so a refresh
                // replaces the list instead of appending to it.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null){
                    listBeans.addAll(resultBean.dataList);

                }

                // Checked after the merge, so the empty view shows only when no page so far has
                // returned any address.
                if (listBeans.size()==0){
                    recyclerView.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
            }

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

    /*更新默认地址*/
    private void setDefaultAddr(String addressid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("addressId", addressid);
        mOkHttpHelper.post_json(getContext(), Url.updateDefault, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Reloads from page 1 so the changed default shows as the server now reports it.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
    /*删除地址*/
    private void deleteAddr(String addressid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("addressId", addressid);
        OkHttpHelper.getInstance().post_json(mContext, Url.deleteAddress, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on every return, for example after EditeAddressFra closes, so
        // this is also the first load, since initView never calls getList.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is gone.
        unbinder.unbind();
    }
}
