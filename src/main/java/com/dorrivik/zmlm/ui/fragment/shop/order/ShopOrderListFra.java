/*
 * Shows a paged, pull-to-refresh list of shop orders filtered by the state passed in the fragment
 * arguments. Each page is fetched from the shop order endpoint and appended to listBeans, which
 * the adapter renders. Refresh resets page to 1 and the next success clears the list, while
 * load-more raises page until it reaches the server's totalPage and a failure steps it back. Each
 * success posts the total count on the event bus in a slot chosen by state, and row buttons are
 * dispatched by their label text to navigation, a phone call or a confirm dialog. Bus events
 * reload the list after an order change or with a new date range, so the register in initView must
 * be matched by the unregister in onDestroy.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.dorrivik.zmlm.event.ShopOrderNumberEvent;
import com.dorrivik.zmlm.ui.fragment.order.WuLiuInfoFra;
import com.dorrivik.zmlm.ui.fragment.shop.adapter.ShopOrderAdapter;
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
 * Implements the permission callbacks so a CALL_PHONE request made from a row's contact button is
 * resolved through EasyPermissions.
 */
public class ShopOrderListFra extends CachableFrg implements EasyPermissions.PermissionCallbacks {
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
    ShopOrderAdapter adapter;
    /**
     * The adapter is built over listBeans, and every load mutates this same list and then calls
     * notifyDataSetChanged; item and child clicks index into it by position.
     */
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * page is the 1-based page last requested and totalPage the count last reported by the server;
     * since both start at 1, load-more sends nothing until a success reports more pages.
     */
    private int page = 1, totalPage = 1;
    /**
     * Order filter read from the arguments; the values "", "0", "1" and "2" each choose a slot of
     * ShopOrderNumberEvent in onSuccess, and any other value posts nothing.
     */
    private String state;

    @Override
    protected int rootLayout() {
        return R.layout.layout_recyclerview;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // The argument must be present, because getList sends state and onSuccess switches on it,
        // and a switch on a null String throws NullPointerException.
        state = getArguments().getString("state");
        adapter = new ShopOrderAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Bundle bundle = new Bundle();
                // Opens the detail screen for the clicked order, looked up in listBeans by the
                // adapter position i.
                bundle.putString("id", listBeans.get(i).id);
                ActivitySwitcher.startFragment(getActivity(), ShopOrderDetailFra.class, bundle);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped child is cast to TextView and its visible label picks the branch in
                // onItemDo, so changing a button's text changes which action runs.
                onItemDo(((TextView) view).getText().toString(), position);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3, pages 1 and 2 allow another request, but at page 3
                // the footer is set to no-more-data and nothing is sent.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes onSuccess clear listBeans before adding; clearing
                // no-more-data lets load-more work again after an earlier end of list.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);
        getList();
    }

   /**
    * Optional date range set by OrderSelectTimeEvent; each bound is left out of the request while
    * it is null or empty.
    */
   private String beginAdtime, endAdtime;

    private void getList() {
        // Builds the request from userId, the optional dates, state and page as a string, then
        // posts it as JSON; each callback path ends both the refresh and the load-more indicator,
        // whichever one started the load.
        final Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        if(StringUtil.isNoEmpty(beginAdtime) ){
            params.put("beginDate", beginAdtime);
        }
        if(StringUtil.isNoEmpty(endAdtime) ){
            params.put("endDate", endAdtime);
        }
        params.put("state", state);
        params.put("pageNo", page + "");
        mOkHttpHelper.post_json(getContext(), Url.shopOrderPage, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A failed load-more steps the page counter back so the same page is asked for again.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage is updated only when the server sends it, and parseInt needs a decimal
                // string here.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                // Each tab reports its total through a different argument of ShopOrderNumberEvent
                // and leaves the rest null; for example, state "1" posts (null, null, totalCount,
                // null).
                switch (state){
                    case "":
                        EventBus.getDefault().post(new ShopOrderNumberEvent(resultBean.totalCount,null,null,null));
                        break;
                    case "0":
                        EventBus.getDefault().post(new ShopOrderNumberEvent(null,resultBean.totalCount,null,null));
                        break;
                    case "1":
                        EventBus.getDefault().post(new ShopOrderNumberEvent(null,null,resultBean.totalCount,null));
                        break;
                    case "2":
                        EventBus.getDefault().post(new ShopOrderNumberEvent(null,null,null,resultBean.totalCount));
                        break;
                }

                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Only a first-page response replaces the list, and later pages append: a second
                // page of 10 rows after a first page of 10 gives 20 rows.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
//暂无数据
                if (listBeans.size() == 0) {
                    // The check covers the whole merged list, so an empty later page keeps the
                    // earlier rows visible, while an empty first page shows the placeholder
                    // instead of the RecyclerView.
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // A load-more that errors leaves page where it was before the request, and an
                // error on the first page leaves page at 1.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }


    //删除订单
    private void orderdeleteshop(String id) {
        // Sends the delete for one order id; on success it posts DoShopOrderEvent(2), which
        // reloads every registered list of this class from page 1, this one included, and it also
        // starts a refresh here.
        final Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", id);
        mOkHttpHelper.post_json(getContext(), Url.shopDeleteOrder, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoShopOrderEvent(2));
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void orderbackauth(String ordernum, String flag) {
    }

    private void orderbackauthreceiving(String ordernum) {
    }

    /**
     * Holds the number between the contact click and the call, since requiresPermission takes no
     * argument and EasyPermissions may run it again after the user grants the permission.
     */
    private String phone;

    private void onItemDo(String content, int position) {
        Bundle bundle = new Bundle();
        // content is the button's label; each action matches either of two label strings, and a
        // label not listed falls through with no effect.
        switch (content) {
            case "查看物流":
            case "\u0f5f\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f63\u0f9f\u0f0b\u0f66\u0f0d":
                // Passes the row's courier code, tracking number and courier name to the tracking
                // screen.
                bundle.putString("kuaidiCode",listBeans.get(position).kuaidiCode);
                bundle.putString("kuaidiDanhao",listBeans.get(position).kuaidiDanhao);
                bundle.putString("kuaidiName",listBeans.get(position).kuaidiName);
                ActivitySwitcher.startFragment(getActivity(), WuLiuInfoFra.class, bundle);
                break;
            case "发货":
            case "\u0f5a\u0f7c\u0f44\u0f0b\u0f5f\u0f7c\u0f42\u0f0b\u0f66\u0f90\u0f74\u0f62\u0f0d":
                // Passes the whole order bean, so DataListBean has to be Serializable to go into
                // the Bundle.
                bundle.putSerializable("bean",listBeans.get(position));
                ActivitySwitcher.startFragment(getActivity(), SendGoodsFra.class, bundle);
                break;
            case "联系客户":
            case "\u0f5a\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f60\u0f56\u0fb2\u0f7a\u0f63\u0f0b\u0f42\u0f4f\u0f74\u0f42":
                // A null or empty memberPhone shows a toast instead of asking for the call
                // permission.
                if (StringUtil.isNoEmpty(listBeans.get(position).memberPhone)) {
                    phone = listBeans.get(position).memberPhone;
                    requiresPermission();
                } else {
                    ToastUtil.show("暂无电话信息");
                }

                break;
            case "删除订单":
            case "\u0f58\u0f44\u0f42\u0f66\u0f0b\u0f50\u0f7c\u0f0b\u0f66\u0f74\u0f56\u0f0b\u0f54\u0f0d":
                new NormalDialog(mContext, getResources().getString(R.string.tishi), getResources().getString(R.string.qdysccdd),
                        getResources().getString(R.string.queding), getResources().getString(R.string.quxiao), true)
                        .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnRightClick() {
                                // The delete runs only when the dialog's right button is pressed;
                                // the left button's handler is empty.
                                orderdeleteshop(listBeans.get(position).id);
                            }

                            @Override
                            public void OnLeftClick() {

                            }
                        }).show();

                break;
            case "拒绝":
            case "\u0f51\u0f44\u0f0b\u0f63\u0f7a\u0f53\u0f0b\u0f58\u0f7a\u0f51\u0f0d":
                // Same confirm pattern as delete, passing the order number with flag "1", while
                // the next case passes "0".
                new NormalDialog(mContext, getResources().getString(R.string.tishi), getResources().getString(R.string.qdyjjctksq),
                        getResources().getString(R.string.queding), getResources().getString(R.string.quxiao), true)
                        .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnRightClick() {
                                orderbackauth(listBeans.get(position).ordernum, "1");
                            }

                            @Override
                            public void OnLeftClick() {

                            }
                        }).show();
                break;
            case "同意":
            case "\u0f58\u0f7c\u0f66\u0f0b\u0f58\u0f50\u0f74\u0f53\u0f0b\u0f61\u0f7c\u0f51\u0f0d":
                new NormalDialog(mContext, getResources().getString(R.string.tishi), getResources().getString(R.string.qdytyctksq),
                        getResources().getString(R.string.queding), getResources().getString(R.string.quxiao), true)
                        .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnRightClick() {
                                orderbackauth(listBeans.get(position).ordernum, "0");
                            }

                            @Override
                            public void OnLeftClick() {

                            }
                        }).show();
                break;
            case "确认收货":
            case "\u0f62\u0fa9\u0f72\u0f66\u0f0b\u0f63\u0f7a\u0f53\u0f0b\u0f54\u0f0d":
                new NormalDialog(mContext, getResources().getString(R.string.tishi), getResources().getString(R.string.qdyjsdtksp),
                        getResources().getString(R.string.queding), getResources().getString(R.string.quxiao), true)
                        .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnRightClick() {
                                orderbackauthreceiving(listBeans.get(position).ordernum);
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
        // Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs again the method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code 1004 ties this method to the request below, so a later grant runs it again and
     * places the call to the saved phone.
     */
    @AfterPermissionGranted(1004)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        // With the permission already held, the call starts at once; otherwise the system prompt
        // is shown with the rationale text and code 1004.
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
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows this dialog; after an ordinary denial nothing happens, and
        // tapping the contact button asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启电话", "去开启", "取消", true)
                    .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                        @Override
                        public void OnRightClick() {
                            Intent mIntent = new Intent();
                            // NEW_TASK lets the settings screen be started from mContext even when
                            // that context is not an Activity.
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // From GINGERBREAD on, the app details screen is opened by action and
                            // a package URI; the older branch targets the settings app's component
                            // by class name with the package name as an extra.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                mIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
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

    //通知刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(DoShopOrderEvent doOrderEvent) {
        // Any order change event, including the one this fragment posts after a delete, restarts
        // from page 1 and re-enables load-more before reloading.
        page = 1;
        refreshLayout.setNoMoreData(false);
        getList();
    }

    //通知刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addressEvent(OrderSelectTimeEvent doOrderEvent) {
        // Stores the new date range so that later refresh and load-more requests also use it, then
        // reloads from page 1.
        beginAdtime = doOrderEvent.getBeginAdtime();
        endAdtime = doOrderEvent.getEndAdtime();
        page = 1;
        refreshLayout.setNoMoreData(false);
        getList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it the bus keeps a reference to this
        // fragment and could deliver events after its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
