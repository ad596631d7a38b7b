/*
 * Shows one tab's paged list of a shop's after-sale refund records, fetched from
 * Url.shopShouhouOrderPage with the user id, the tab's state argument, an optional date range and
 * a page number. Pull-to-refresh restarts at page 1 and load-more advances until totalPage. Each
 * successful response replaces or extends listBeans, toggles the empty view, and posts the total
 * count as a ShopShOrderNumberEvent for the parent's tab badge. Row buttons are dispatched by
 * their visible text to dialogs that call the agree, refuse, confirm-receipt or delete endpoints,
 * open logistics, or place a call behind the CALL_PHONE permission. Each successful action posts
 * DoShopOrderEvent, and every registered list then reloads from page 1.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.TellUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoShopOrderEvent;
import com.dorrivik.zmlm.event.OrderSelectTimeEvent;
import com.dorrivik.zmlm.event.ShopShOrderNumberEvent;
import com.dorrivik.zmlm.ui.dialog.InputDialog;
import com.dorrivik.zmlm.ui.dialog.TkAgreeDialog;
import com.dorrivik.zmlm.ui.fragment.order.WuLiuInfoFra;
import com.dorrivik.zmlm.ui.fragment.shop.adapter.ShopShOrderAdapter;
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

public class ShopShOrderListFra extends CachableFrg implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    /**
     * page is the 1-based page to request, and totalPage is the count from the last response that
     * carried one. Starting both at 1 means a load-more before any response has arrived just marks
     * no more data.
     */
    private int page = 1, totalPage = 1;

    /**
     * Tab filter read from the arguments in initView; it is sent as "state" and also picks which
     * badge slot onSuccess fills.
     */
    private String state;

    ShopShOrderAdapter adapter;
    /**
     * The adapter is built on this same list object, so clearing or adding here and calling
     * notifyDataSetChanged updates the rows; click positions index into it.
     */
    List<DataListBean> listBeans = new ArrayList<>();

    /**
     * Both stay null until an OrderSelectTimeEvent arrives, and getList sends each one only when
     * it is non-empty.
     */
    private String beginAdtime;
    private String endAdtime;

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        // Registration is paired with the unregister in onDestroy; it makes this list receive
        // DoShopOrderEvent and OrderSelectTimeEvent.
        EventBus.getDefault().register(this);
        // The arguments must be set and should hold "state"; a null state would throw when
        // onSuccess switches on it.
        state = getArguments().getString("state");

        adapter = new ShopShOrderAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                // The detail screen receives the record's id under the key "ordernum".
                bundle.putString("ordernum", listBeans.get(i).id);
                ActivitySwitcher.startFragment(getActivity(), ShopShOrderDetailFra.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The clicked child is cast to TextView and its text chooses the action, so
                // onItemDo's case labels must match the button text exactly.
                onItemDo(((TextView) view).getText().toString(), i);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with page 3 and totalPage 3 no request is made and the footer shows no
                // more data.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // page is advanced before the request; both failure callbacks roll it back.
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
                // Clears an earlier end-of-data state so load-more works again after a refresh.
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);

        getList();
    }

    /**
     * Sends uid, the optional beginDate and endDate, state and pageNo as a string. The callbacks
     * read the page field when they run, not the value that was sent.
     */
    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        if (StringUtil.isNoEmpty(beginAdtime)) {
            map.put("beginDate", beginAdtime);
        }
        if (StringUtil.isNoEmpty(endAdtime)) {
            map.put("endDate", endAdtime);
        }
        map.put("state", state);
        map.put("pageNo", page + "");

        mOkHttpHelper.post_json(getContext(), Url.shopShouhouOrderPage, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Rolling back a failed load-more makes the next attempt ask for the same page;
                // page never drops below 1.
                if (page > 1) {
                    page--;
                }
                // Both indicators are finished because this callback cannot tell whether a refresh
                // or a load-more started the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // 按当前标签把总数发给对应的角标
                switch (state) {
                    // Each state fills one of the four event slots and leaves the rest null, so
                    // the parent updates only that tab's badge; any other state posts nothing.
                    case "":
                        EventBus.getDefault().post(new ShopShOrderNumberEvent(resultBean.totalCount, null, null, null));
                        break;
                    case "1":
                        EventBus.getDefault().post(new ShopShOrderNumberEvent(null, resultBean.totalCount, null, null));
                        break;
                    case "2":
                        EventBus.getDefault().post(new ShopShOrderNumberEvent(null, null, resultBean.totalCount, null));
                        break;
                    case "3":
                        EventBus.getDefault().post(new ShopShOrderNumberEvent(null, null, null, resultBean.totalCount));
                        break;
                }
                // A missing totalPage keeps the previous value, and the string must parse as an
                // integer.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list and later pages append. A refresh after three loaded
                // pages clears all rows before adding page 1's rows.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                // A null dataList adds nothing, so a page-1 response without data leaves the list
                // empty and shows the no-data view.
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
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 删除退款记录
     */
    private void deleteOrder(final String orderId) {

        // Success posts DoShopOrderEvent, which addressEvent handles in every registered list by
        // reloading from page 1; that handler does not read the event's number. onError does
        // nothing, so a failure leaves the list as it was.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("soId", orderId);
        mOkHttpHelper.post_json(getContext(), Url.shopDeleteRefundRecord, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoShopOrderEvent(2));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 商家同意退款
     */
    private void shopAgreeRefundOrder(final String
                                              money, final String soId) {

        // money is the amount the seller submits in TkAgreeDialog, which opens with the record's
        // orderPrice; soId is the record id.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("soId", soId);
        map.put("money", money);
        mOkHttpHelper.post_json(getContext(), Url.shopAgreeRefundOrder, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoShopOrderEvent(7));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 拒绝退款
     */
    private void shopRefusedRefundOrder(final String jujueReason, final String soId) {

        // jujueReason is the text entered in InputDialog; success posts the same reload event as
        // the agree action.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("soId", soId);
        map.put("jujueReason", jujueReason);
        mOkHttpHelper.post_json(getContext(), Url.shopRefusedRefundOrder, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoShopOrderEvent(7));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 商家确认收货
     */
    private void shopConfirmRefundOrder(final String soId) {

        // Sends only uid and the record id; it runs after the seller confirms in the dialog.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("soId", soId);
        mOkHttpHelper.post_json(getContext(), Url.shopConfirmRefundOrder, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoShopOrderEvent(7));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Holds the number between onItemDo and requiresPermission, because after a grant
     * EasyPermissions calls requiresPermission again without arguments.
     */
    private String phone;

    /**
     * 点击列表项中的按钮
     */
    private void onItemDo(String value, final int position) {
        Bundle bundle = new Bundle();
        // Each case pairs a Chinese label with an escaped alternative label, and text matching
        // none of them does nothing. position is final, so the dialog callbacks read listBeans at
        // that index again when they fire.
        switch (value) {
            case "同意":
            case "\u0f58\u0f7c\u0f66\u0f0b\u0f58\u0f50\u0f74\u0f53\u0f0b\u0f61\u0f7c\u0f51\u0f0d":
                // The dialog is seeded with the record's orderPrice, and the amount it returns
                // goes to shopAgreeRefundOrder.
                new TkAgreeDialog(mContext, listBeans.get(position).orderPrice, new TkAgreeDialog.OnSubmitClick() {
                    @Override
                    public void onSubmitClickListener(String money) {
                        shopAgreeRefundOrder(money, listBeans.get(position).id);
                    }
                }).show();
                break;
            case "拒绝":
            case "\u0f51\u0f44\u0f0b\u0f63\u0f7a\u0f53\u0f0b\u0f58\u0f7a\u0f51\u0f0d":
                new InputDialog(mContext, mContext.getResources().getString(R.string.qsrjjyy), new InputDialog.OnClick() {
                    @Override
                    public void onConfirmClickListener(String reason) {
                        shopRefusedRefundOrder(reason, listBeans.get(position).id);
                    }
                }).show();
                break;
            case "确认收货":
            case "\u0f51\u0f44\u0f7c\u0f66\u0f0b\u0f5f\u0f7c\u0f42\u0f0b\u0f62\u0fa9\u0f72\u0f66\u0f0b\u0f63\u0f7a\u0f53\u0f0b\u0f62\u0f92\u0fb1\u0f74\u0f0b\u0f41\u0f66\u0f0b\u0f63\u0f7a\u0f53\u0f0b\u0f56\u0f0d":
                // Only the right button confirms receipt; the left button just closes the dialog.
                new NormalDialog(mContext, mContext.getResources().getString(R.string.tishi),
                        mContext.getResources().getString(R.string.nyjsdthsplm),
                        mContext.getResources().getString(R.string.queding),
                        mContext.getResources().getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnLeftClick() {

                    }

                    @Override
                    public void OnRightClick() {
                        shopConfirmRefundOrder(listBeans.get(position).id);
                    }
                }).show();
                break;
            case "查看物流":
            case "\u0f5f\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f63\u0f9f\u0f0b\u0f66\u0f0d":
                // The logistics screen gets the courier code, tracking number and courier name
                // from the record.
                bundle.putString("kuaidiCode", listBeans.get(position).kuaidiCode);
                bundle.putString("kuaidiDanhao", listBeans.get(position).kuaidiDanhao);
                bundle.putString("kuaidiName", listBeans.get(position).kuaidiName);
                ActivitySwitcher.startFragment(mContext, WuLiuInfoFra.class, bundle);
                break;
            case "联系客户":
            case "\u0f5a\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f60\u0f56\u0fb2\u0f7a\u0f63\u0f0b\u0f42\u0f4f\u0f74\u0f42":
                // An empty phone shows a toast instead of asking for the permission.
                if (StringUtil.isNoEmpty(listBeans.get(position).memberPhone)) {
                    phone = listBeans.get(position).memberPhone;
                    requiresPermission();
                } else {
                    ToastUtil.show("暂无电话信息");
                }
                break;
            case "删除订单":
            case "\u0f58\u0f44\u0f42\u0f66\u0f0b\u0f50\u0f7c\u0f0b\u0f66\u0f74\u0f56\u0f0b\u0f54\u0f0d":
                new NormalDialog(mContext, mContext.getResources().getString(R.string.tishi),
                        mContext.getResources().getString(R.string.qdysccdd),
                        mContext.getResources().getString(R.string.queding),
                        mContext.getResources().getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnLeftClick() {

                    }

                    @Override
                    public void OnRightClick() {
                        deleteOrder(listBeans.get(position).id);
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions接管
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //    提出打电话需要的权限
    @AfterPermissionGranted(1004)
    private void requiresPermission() {
        // Request code 1004 matches the annotation, so after a grant this method runs again and
        // now takes the TellUtil branch with the stored phone.
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            TellUtil.tell(mContext, phone);
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能电话权限，是否请求权限？", 1004, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int
                                            requestCode, List<String> perms) {
        // A settings prompt appears only when the denial is permanent; a plain denial does nothing
        // until the next tap.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启电话", "去开启", "取消", true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                @Override
                public void OnLeftClick() {

                }

                @Override
                public void OnRightClick() {
                    Intent mIntent = new Intent();
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On API 9 and above this opens the system app-details screen for this package
                    // through a package: URI; the other branch targets the settings app's
                    // InstalledAppDetails class with the package name as an extra.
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
            }).show();
        }
    }

    /**
     * 订单操作后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(DoShopOrderEvent event) {
        // Resetting page and the no-more flag before reloading keeps load-more working after any
        // order action.
        page = 1;
        refreshLayout.setNoMoreData(false);
        getList();
    }

    /**
     * 选择时间
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(OrderSelectTimeEvent event) {
        // A new range replaces the old one; empty strings are left out by getList, which clears
        // that bound.
        beginAdtime = event.getBeginAdtime();
        endAdtime = event.getEndAdtime();
        page = 1;
        refreshLayout.setNoMoreData(false);
        getList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
