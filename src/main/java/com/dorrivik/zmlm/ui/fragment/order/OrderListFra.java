/*
 * Shows a paged list of orders filtered by a state string taken from the fragment arguments,
 * loading each page from the server in getList from pull-to-refresh and load-more, and posting
 * each state's total count as an OrderNumEvent. Tapping a row opens a detail screen, while tapping
 * an action button is routed by its label text in onItemDo to pay, cancel, evaluate, track,
 * delete, confirm receipt or call the shop. Delete and confirm post a DoOrderEvent, which
 * orderEvent receives to reload from page 1. Calling the shop runs a CALL_PHONE runtime permission
 * flow through EasyPermissions, with the number held in a field across the request.
 */
package com.dorrivik.zmlm.ui.fragment.order;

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
import com.dorrivik.zmlm.adapter.OrderAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoOrderEvent;
import com.dorrivik.zmlm.event.OrderNumEvent;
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
 * 订单列表
 */
public class OrderListFra extends CachableFrg implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    /**
     * Container shown instead of recyclerView whenever the loaded list is empty.
     */
    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    OrderAdapter adapter;

    /**
     * The adapter is built on this exact list, so getList clears and appends to it in place and
     * then notifies; replacing the reference would leave the adapter showing the old list.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * One-based page last requested; totalPage starts at 1, so a load-more before any successful
     * response stops at once.
     */
    private int page = 1;
    private int totalPage = 1;
    /**
     * Sent as the server filter and also used in onSuccess to pick which OrderNumEvent slot gets
     * the count.
     */
    private String state;
    /**
     * Holds the number between the tap and the permission callback, because requiresPermission
     * takes no arguments and is run again by EasyPermissions after a grant.
     */
    private String shopPhone;

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; orderEvent only receives events while
        // registered.
        EventBus.getDefault().register(this);
        // Precondition: the arguments must carry "state", and it must be non-null because getList
        // switches on it and a String switch on null throws.
        state = getArguments().getString("state");
        adapter = new OrderAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("id", listBeans.get(position).id);

                // State "7" opens ShOrderDetailFra; every other state, including unknown ones,
                // opens OrderDetailFra with the same "id" bundle.
                switch (listBeans.get(position).state) {
                    case "7":
                        ActivitySwitcher.startFragment(getActivity(),ShOrderDetailFra.class,bundle);
                        break;
                    default:
                        ActivitySwitcher.startFragment(getActivity(),OrderDetailFra.class,bundle);
                        break;
                }

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked child is cast to TextView and its label text picks the action, so
                // any clickable child registered by the adapter must be a TextView whose text
                // matches a case in onItemDo.
                onItemDo(((TextView) view).getText().toString(),position);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with page 3 and totalPage 3, no request is sent and load-more is turned
                // off until a refresh or orderEvent re-enables it.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // The page is advanced before the request; onFailure and onError step it back if
                // the load fails.
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSuccess clear the list before adding, so a refresh
                // replaces rather than appends.
                page = 1;
                getList();
                // Undoes a setNoMoreData(true) set by an earlier load-more that reached the last
                // page.
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);
        getList();
    }

    private void getList() {
        // Builds the query from uid, state and the current page, sent as a string.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("state", state );
        params.put("pageNo", page + "");

        mOkHttpHelper.post_json(getContext(), Url.orderPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Rolls back the load-more increment so the next try asks for the same page: page
                // 2 going to 3 fails, returns to 2, and the next load-more requests 3 again. Page
                // 1 is never decremented.
                if (page > 1) page--;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage keeps its previous value when the server omits it; parseInt throws if
                // the string is not a number.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Each known state fills exactly one of the five OrderNumEvent positions: "" the
                // first, then "0" to "3" the second to fifth. Any other state, such as "7", posts
                // nothing.
                switch (state) {
                    case "":
                        EventBus.getDefault().post(new OrderNumEvent(resultBean.totalCount, null, null, null, null));
                        break;
                    case "0":
                        EventBus.getDefault().post(new OrderNumEvent(null, resultBean.totalCount, null, null, null));
                        break;
                    case "1":
                        EventBus.getDefault().post(new OrderNumEvent(null, null, resultBean.totalCount, null, null));
                        break;
                    case "2":
                        EventBus.getDefault().post(new OrderNumEvent(null, null, null, resultBean.totalCount, null));
                        break;
                    case "3":
                        EventBus.getDefault().post(new OrderNumEvent(null, null, null, null, resultBean.totalCount));
                        break;
                }


                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Clearing only on page 1 means later pages append to what is already shown.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }

                if (resultBean.dataList != null)
                    listBeans.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();

                // Decided after merging, so the empty view only shows when the combined list, not
                // just this page, has no items.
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
     * 确认收货
     */
    private void orderconfirm(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", orderId);
        // On success posts DoOrderEvent(4); EventBus delivers it to every registered subscriber of
        // that type, including this fragment, which reloads from page 1.
        mOkHttpHelper.post_json(getContext(), Url.confirmOrder , params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoOrderEvent(4));
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    /**
     * 删除订单
     */
    private void deleteOrder(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", orderId);
        // Same flow as orderconfirm but posts DoOrderEvent(2); orderEvent reloads regardless of
        // the value.
        mOkHttpHelper.post_json(getContext(), Url.deleteOrder , params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoOrderEvent(2));
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Each action matches either its Chinese label or a second escaped label, so the adapter's
     * button text must equal one of them exactly; text matching no case does nothing. pos indexes
     * listBeans.
     */
    private void onItemDo(String event, int pos) {
        Bundle bundle = new Bundle();
        switch (event) {
            case "联系客服":
            case "\u0f60\u0f5b\u0f51\u0f0b\u0f66\u0fa4\u0fb1\u0f7c\u0f51\u0f0b\u0f60\u0f56\u0fb2\u0f7a\u0f63\u0f0b\u0f61\u0f74\u0f63\u0f0d":
                // The number is stored before the permission check so the dial can still reach it
                // when EasyPermissions runs requiresPermission again after a grant.
                if (StringUtil.isNoEmpty(listBeans.get(pos).shopPhone)) {
                    shopPhone = listBeans.get(pos).shopPhone;
                    requiresPermission();
                } else {
                    ToastUtil.show("暂无电话信息");
                }
                break;
            case "取消订单":
            case "\u0f58\u0f44\u0f42\u0f0b\u0f49\u0f7c\u0f0b\u0f58\u0f72\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0d":
                bundle.putString("ordernum", listBeans.get(pos).id);
                ActivitySwitcher.startFragment(getActivity(), CancelOrderFra.class, bundle);
                break;
            case "去付款":
            case "\u0f51\u0f44\u0f74\u0f63\u0f0b\u0f50\u0f7c\u0f44\u0f0b\u0f0d":
                bundle.putString("ordernum", listBeans.get(pos).id);
                // Passes the order's price as the amount to pay, along with type 0.
                bundle.putString("paymoney", listBeans.get(pos).orderPrice);
                bundle.putInt("type", 0);
                ActivitySwitcher.startFragment(getActivity(), PayOrderFra.class, bundle);
                break;
            case "去评价":
            case "\u0f42\u0f51\u0f7a\u0f44\u0f0b\u0f60\u0f47\u0f7c\u0f42\u0f0b\u0f56\u0fb1\u0f7c\u0f66\u0f0d":
                bundle.putString("ordernum", listBeans.get(pos).id);
                ActivitySwitcher.startFragment(getActivity(), EvaluateOrderFra.class, bundle);
                break;
            case "查看物流":
            case "\u0f5f\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f63\u0f9f\u0f0b\u0f66\u0f0d":
                bundle.putString("kuaidiCode", listBeans.get(pos).kuaidiCode);
                bundle.putString("kuaidiDanhao", listBeans.get(pos).kuaidiDanhao);
                bundle.putString("kuaidiName", listBeans.get(pos).kuaidiName);
                ActivitySwitcher.startFragment(getActivity(), WuLiuInfoFra.class, bundle);
                break;
            case "删除订单":
            case "\u0f58\u0f44\u0f42\u0f66\u0f0b\u0f50\u0f7c\u0f0b\u0f66\u0f74\u0f56\u0f0b\u0f54\u0f0d":
                // The delete request is only sent from the right button; the left button closes
                // the dialog with no request.
                final NormalDialog dialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.tishi), mContext.getResources().getString(R.string.qdysccdd)
                        , mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), true);
                dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                        // The item id is read when the button is pressed, from whatever listBeans
                        // holds at that index then.
                        deleteOrder(listBeans.get(pos).id);
                    }

                    @Override
                    public void OnLeftClick() {

                    }
                }).show();
                break;
            case "确认收货":
            case "\u0f62\u0fa9\u0f72\u0f66\u0f0b\u0f63\u0f7a\u0f53\u0f0b\u0f54\u0f0d":
                // Same confirmation pattern as delete, with its own message, before confirming
                // receipt.
                final NormalDialog dialog1 = new NormalDialog(mContext, mContext.getResources().getString(R.string.tishi), mContext.getResources().getString(R.string.nqdyjsdhlm)
                        , mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), true);
                dialog1.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                        orderconfirm(listBeans.get(pos).id);
                    }

                    @Override
                    public void OnLeftClick() {

                    }
                }).show();
                break;
        }
    }

    /**
     * Runs on the main thread because it touches views and the list. Any DoOrderEvent, whatever
     * its value, resets to page 1 and re-enables load-more before reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEvent(DoOrderEvent event){
        page = 1;
        refreshLayout.setNoMoreData(false);
        getList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns methods annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     *
     * 电话权限请求
     */
    @AfterPermissionGranted(1004)
    private void requiresPermission() {
        // Request code 1004 matches the annotation, so after a grant EasyPermissions calls this
        // method again and the dial then goes ahead with shopPhone.
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // Have permission, do the thing!
            TellUtil.tell(mContext, shopPhone);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "使用此功能电话权限，是否请求权限？",
                    1004, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the settings dialog; an ordinary denial does nothing, and
        // the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //当权限被永久拒绝时显示一个对话框，指导用户到应用设置中打开它

            final NormalDialog dialog = new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启电话",
                    "去开启", "取消", true);
            dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                @Override
                public void OnRightClick() {
                    //创建跳转到应用详情页的意图
                    Intent mIntent = new Intent();
                    // Needed when starting an activity from a context that may not be an activity.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        // Opens the system details screen for this app, addressed as a "package"
                        // URI built from the app's package name.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery to this fragment once destroyed, matching the register in initView.
        EventBus.getDefault().unregister(this);
    }
}
