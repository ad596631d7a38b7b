/*
 * Shows the user's after-sales and refund records in a paged, pull-to-refresh list, where each
 * row's buttons can call the shop, cancel a refund, send goods back, view tracking or delete the
 * record. initView wires the adapter, the click listeners and the refresh/load-more listener, then
 * loads the first page. getList posts the current page and either replaces listBeans (page 1) or
 * appends to it, and the adapter shows that list. The page and totalPage counters are shared by
 * the refresh listener, the getList callbacks and the DoOrderEvent subscriber. Cancel and delete
 * call autoRefresh on success, which reloads from page 1, while a call request passes the number
 * through shopPhone to the permission-gated dialer.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.TellUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.OrderShAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoOrderEvent;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 退款售后订单
 */
public class TkshOrderFra extends TitleFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * page is the 1-based page last requested and totalPage is the count reported by the server;
     * both start at 1, so load-more reports no more data until a response raises totalPage.
     */
    private int page = 1, totalPage = 1;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    OrderShAdapter adapter;
    /**
     * getList changes this list in place and then notifies the adapter, and the click handlers
     * index into it with adapter positions, so it must stay in the same order as the displayed
     * rows.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    int position;
    /**
     * Holds the chosen row's number between onItemDo and requiresPermission, because
     * EasyPermissions re-invokes requiresPermission with no arguments after the permission is
     * granted.
     */
    private String shopPhone; //商家电话


    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // The title goes on the host activity's title view, since getTitleName returns an empty
        // string.
        act.titleTv.setText(getResources().getString(R.string.tksh));
        // Registration here is paired with unregister in onDestroyView; EventBus throws if the
        // same subscriber registers twice, so each created view must be destroyed before the next
        // registration.
        EventBus.getDefault().register(this);
        adapter = new OrderShAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The row's id is the only key the detail screen receives.
                bundle.putString("id", listBeans.get(position).id);
                ActivitySwitcher.startFragment(getActivity(), ShOrderDetailFra.class, bundle);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                // Actions are dispatched by the clicked button's visible text, so every child view
                // with a click listener must be a TextView whose label matches a case in onItemDo.
                onItemDo(((TextView) view).getText().toString(), pos);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with page 3 of totalPage 3 no request is made and the footer
                // switches to no-more-data.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // page is advanced before the request, and the failure and error callbacks roll it
                // back.
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
                // Clears the no-more-data flag that load-more may have set, so paging can start
                // again after the reload.
                refreshLayout.setNoMoreData(false);
            }
        });

        recyclerView.setAdapter(adapter);
        // Initial load of page 1.
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("pageNo", page + "");
        mOkHttpHelper.post_json(getContext(), Url.shouhouOrderPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Rolls back the load-more increment so the next attempt asks for the same page,
                // for example 3 back to 2 after a failed load of page 3; page 1 is never
                // decremented.
                if (page > 1) {
                    page--;
                }
                // Both are finished because the callback does not know whether a refresh or a
                // load-more started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage arrives as a string; a null value keeps the previous count, and a
                // non-numeric value makes parseInt throw NumberFormatException.
                if (resultBean.totalPage != null)
                    totalPage = Integer.parseInt(resultBean.totalPage);
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                // A page-1 response replaces the list, while a later page appends to it.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
                // The empty-state view is shown only when no rows remain after the merge,
                // including when page 1 returns no data.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Same rollback as in onFailure, so a server error on load-more does not skip a
                // page.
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

    //售后删除订单
    private void orderdelete(String soId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("soId", soId);
        // On success, autoRefresh starts the refresh listener, which reloads from page 1 so the
        // deleted record disappears; on error the list is left unchanged.
        mOkHttpHelper.post_json(getContext(), Url.deleteRefundRecord, params, new SpotsCallBack<ResultBean>(mContext) {


            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }


        });

    }

    //撤销退款

    private void undoRefund(String soId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("soId", soId);
        // Cancels the refund for the record, then reloads from page 1 so the row shows its new
        // state; on error nothing changes.
        mOkHttpHelper.post_json(getContext(), Url.undoRefund, params, new SpotsCallBack<ResultBean>(mContext) {


            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }


        });

    }

    private void onItemDo(String event, int position) {
        Bundle bundle = new Bundle();
        // Each action accepts either of two label strings; a label that matches no case does
        // nothing, and the bundle is only filled for the send-goods and tracking actions.
        switch (event) {
            case "联系客服":
            case "\u0f60\u0f5b\u0f51\u0f0b\u0f66\u0fa4\u0fb1\u0f7c\u0f51\u0f0b\u0f60\u0f56\u0fb2\u0f7a\u0f63\u0f0b\u0f61\u0f74\u0f63\u0f0d":
                // Dials only when the row has a non-empty number, after checking the call
                // permission; otherwise a toast reports that no phone number is available.
                shopPhone = listBeans.get(position).shopPhone;
                if (StringUtil.isNoEmpty(shopPhone)) {
                    requiresPermission();
                } else {
                    ToastUtil.show("暂无电话信息");
                }
                break;
            case "撤销退款":
            case "\u0f56\u0f66\u0fb3\u0f7c\u0f42\u0f66\u0f0b\u0f51\u0f44\u0f74\u0f63\u0f0b\u0f55\u0fb1\u0f72\u0f62\u0f0b\u0f60\u0f50\u0f7a\u0f53\u0f0d":
                // Nothing is sent until the right (confirm) button is pressed; the left button
                // only closes the dialog.
                new NormalDialog(mContext, mContext.getResources().getString(R.string.tishi), mContext.getResources().getString(R.string.nqdycxtkm),
                        mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                        undoRefund(listBeans.get(position).id);
                    }

                    @Override
                    public void OnLeftClick() {
                    }
                }).show();
                break;
            case "寄送商品":
            case "\u0f60\u0f5a\u0f44\u0f0b\u0f5f\u0f7c\u0f42\u0f0b\u0f42\u0fb3\u0f0b\u0f53\u0f62\u0f0b\u0f56\u0f0b":
                // The record id is passed under the key "ordernum", which SendGoodsFra reads.
                bundle.putString("ordernum", listBeans.get(position).id);
                ActivitySwitcher.startFragment(getActivity(), SendGoodsFra.class, bundle);
                break;
            case "查看物流":
            case "\u0f5f\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f63\u0f9f\u0f0b\u0f66\u0f0d":
                // These three keys are the ones WuLiuInfoFra reads from its arguments.
                bundle.putString("kuaidiCode", listBeans.get(position).kuaidiCode);
                bundle.putString("kuaidiDanhao", listBeans.get(position).kuaidiDanhao);
                bundle.putString("kuaidiName", listBeans.get(position).kuaidiName);
                ActivitySwitcher.startFragment(mContext, WuLiuInfoFra.class, bundle);
                break;
            case "删除记录":
            case "\u0f58\u0f44\u0f42\u0f66\u0f0b\u0f50\u0f7c\u0f0b\u0f66\u0f74\u0f56\u0f0b\u0f54\u0f0d":
                new NormalDialog(mContext, "提示", "确定要删除此记录？", "确定", "取消", true).
                        setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnRightClick() {
                                orderdelete(listBeans.get(position).id);
                            }

                            @Override
                            public void OnLeftClick() {

                            }
                        }).show();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and re-run the method annotated with request code 1004.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * After request 1004 is granted, EasyPermissions calls this method again; the check then
     * passes and the number in shopPhone is dialed.
     */
    @AfterPermissionGranted(1004)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // Have permission, do the thing!
            TellUtil.tell(mContext, shopPhone);
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(getActivity(), "使用此功能电话权限，是否请求权限？", 1004, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the dialog that leads to system settings; an ordinary
        // denial is silent, and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启电话", "去开启", "取消", true).
                    setOnButtonClickListener(new NormalDialog.OnButtonClick() {

                        @Override
                        public void OnRightClick() {
                            // Builds an intent to the app's details page in system settings;
                            // FLAG_ACTIVITY_NEW_TASK is added because the activity is started
                            // through mContext.
                            Intent mIntent = new Intent();
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= 9) {
                                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                mIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= 8) {
                                mIntent.setAction(Intent.ACTION_VIEW);
                                mIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                mIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                            }
                            mContext.startActivity(mIntent);
                        }

                        @Override
                        public void OnLeftClick() {

                        }
                    }).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEvent(DoOrderEvent doOrderEvent) {
        // Another screen posting DoOrderEvent causes a reload from page 1, with paging re-enabled.
        page = 1;
        refreshLayout.setNoMoreData(false);
        getList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the event subscription that initView registered.
        EventBus.getDefault().unregister(this);
    }
}
