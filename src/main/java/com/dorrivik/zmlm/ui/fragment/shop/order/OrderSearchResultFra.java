/*
 * Lists the shop orders whose order number matches a key word, page by page from the server, and
 * runs seller actions on each order. The key comes from the "keyWord" argument and can be replaced
 * from the search box. getList posts uid, the key and the page number, and either replaces the
 * results (page 1) or appends them to listBeans, which the adapter shares. Row buttons are
 * dispatched by their visible label text in onItemDo, which opens other fragments or dialogs that
 * call the delete and refund endpoints. Those calls post a DoShopOrderEvent, and addressEvent
 * answers it by reloading from page one. Calling the customer first gets CALL_PHONE through
 * EasyPermissions under request code 1004.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoShopOrderEvent;
import com.dorrivik.zmlm.ui.dialog.InputDialog;
import com.dorrivik.zmlm.ui.dialog.TkAgreeDialog;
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

public class OrderSearchResultFra extends TitleFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    Unbinder unbinder;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;

    /**
     * page is the 1-based page last requested. totalPage starts at 1, so load-more stops right
     * away until a response reports more pages.
     */
    private int page = 1;
    private int totalPage = 1;//总共多少页

    /**
     * The same list instance is given to the adapter. Rows change by changing this list and then
     * calling notifyDataSetChanged, and the click handlers index into it by adapter position.
     */
    List<DataListBean> listBeans;
    ShopOrderAdapter adapter;
    /**
     * Holds the number between the tap and the call. The annotated requiresPermission takes no
     * arguments and can be run again by EasyPermissions after a grant.
     */
    private String phone;
    String keyWord;

    @Override
    public String getTitleName() {
        return "搜索结果";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_order_search_result, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        act.hindNaviBar();
        initView();
        return rootView;
    }


    private void initView() {
        // getArguments() is dereferenced directly, so this fragment must be started with a Bundle.
        // A missing "keyWord" leaves the field as it is and the key null.
        keyWord = getArguments().getString("keyWord");
        if (keyWord != null) {
            etSearch.setText(keyWord);
        }
        listBeans = new ArrayList<>();
        adapter = new ShopOrderAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle bundle = new Bundle();
                bundle.putString("id", listBeans.get(i).id);
                ActivitySwitcher.startFragment(getActivity(), ShopOrderDetailFra.class, bundle);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped child is cast to TextView and its label decides the action. Each
                // label must match a case in onItemDo, and a label that matches none does nothing.
                onItemDo(((TextView) view).getText().toString(), i);
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and page 3, the footer switches to no-more-data and no
                // request is sent.
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                // page is advanced before the request. The failure and error handlers step it
                // back.
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Going back to page one makes onSuccess clear the list. Re-enabling load-more
                // undoes an earlier no-more-data state.
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        tvSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this::onClick);
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // The key word is sent as the order number. It stays null if no argument was given and no
        // search has run.
        params.put("orderNumber", keyWord);//订单编号
        params.put("pageNo", page + "");
        mOkHttpHelper.post_json(getContext(), Url.shopOrderPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Only a load-more page is rolled back, so a failed first page stays at 1 and the
                // same page can be retried.
                if (page > 1) {
                    page--;
                }
                // Both finish calls run whichever gesture started the request, so neither
                // indicator is left spinning.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // When the field is absent, the previous totalPage is kept.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the list instead of appending, which is how a refresh or a new
                // search drops old rows.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();

                // The empty view and the list swap visibility, based on the whole accumulated
                // list, not just this page.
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
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * 删除订单
     */
    private void orderdeleteshop(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", orderId);//orderId	订单id
        mOkHttpHelper.post_json(getContext(), Url.shopDeleteOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The event reaches any DoShopOrderEvent subscriber, such as addressEvent.
                // autoRefresh separately drives onRefresh, which also reloads page one.
                EventBus.getDefault().post(new DoShopOrderEvent(2));
                refreshLayout.autoRefresh();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * 同意退款
     */
    private void shopAgreeRefundOrder(String money, String soId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("soId", soId);//soId	售后单id
        params.put("money", money);
        // The amount comes from TkAgreeDialog, and soId is the row id passed in by onItemDo.
        mOkHttpHelper.post_json(getContext(), Url.shopAgreeRefundOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Unlike delete, this handler starts no refresh itself. The list reloads only
                // through subscribers of the posted event.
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
    private void shopRefusedRefundOrder(String jujueReason, String soId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("soId", soId);//soId	售后单id
        params.put("jujueReason", jujueReason);//jujueReason	拒绝理由
        mOkHttpHelper.post_json(getContext(), Url.shopRefusedRefundOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A refusal posts the same event code as agree and confirm.
                EventBus.getDefault().post(new DoShopOrderEvent(7));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 确认退款
     */
    private void shopConfirmRefundOrder(String soId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("soId", soId);//soId	售后单id
        mOkHttpHelper.post_json(getContext(), Url.shopConfirmRefundOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoShopOrderEvent(7));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    private void onItemDo(String event, int position) {
        Bundle bundle = new Bundle();
        // Each case accepts two label strings, the Chinese one and an alternate one. The row's
        // label text and these constants must stay in sync.
        switch (event) {
            case "发货":
            case "\u0f5a\u0f7c\u0f44\u0f0b\u0f5f\u0f7c\u0f42\u0f0b\u0f66\u0f90\u0f74\u0f62\u0f0d":
                //发货
                bundle.putSerializable("bean", listBeans.get(position));
                ActivitySwitcher.startFragment(getActivity(), SendGoodsFra.class, bundle);
                break;
            case "查看物流":
            case "\u0f5f\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f63\u0f9f\u0f0b\u0f66\u0f0d":
                //查看物流
                bundle.putString("kuaidiCode", listBeans.get(position).kuaidiCode);
                bundle.putString("kuaidiDanhao", listBeans.get(position).kuaidiDanhao);
                bundle.putString("kuaidiName", listBeans.get(position).kuaidiName);
                ActivitySwitcher.startFragment(getActivity(), WuLiuInfoFra.class, bundle);
                break;
            case "联系客户":
            case "\u0f5a\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f60\u0f56\u0fb2\u0f7a\u0f63\u0f0b\u0f42\u0f4f\u0f74\u0f42":
                if (StringUtil.isNoEmpty(listBeans.get(position).memberPhone)) {
                    // The number is stored in a field first, because requiresPermission cannot
                    // take it as an argument.
                    phone = listBeans.get(position).memberPhone;
                    requiresPermission();
                } else {
                    ToastUtil.show("暂无电话信息");
                }
                break;
            case "删除订单":
            case "\u0f58\u0f44\u0f42\u0f66\u0f0b\u0f50\u0f7c\u0f0b\u0f66\u0f74\u0f56\u0f0b\u0f54\u0f0d":
                //删除订单
                new NormalDialog(mContext, getResources().getString(R.string.tishi), getResources().getString(R.string.qdysccdd), getResources().getString(R.string.queding), getResources().getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                        // Only the right button sends the delete request. The left handler is
                        // empty.
                        orderdeleteshop(listBeans.get(position).id);

                    }

                    @Override
                    public void OnLeftClick() {

                    }
                }).show();
                break;
            case "拒绝":
            case "\u0f51\u0f44\u0f0b\u0f63\u0f7a\u0f53\u0f0b\u0f58\u0f7a\u0f51\u0f0d":
                //拒绝
                new InputDialog(mContext, mContext.getResources().getString(R.string.qsrjjyy), new InputDialog.OnClick() {
                    @Override
                    public void onConfirmClickListener(String content) {
                        // The text typed into the dialog is sent as the refusal reason, together
                        // with the row id.
                        shopRefusedRefundOrder(content, listBeans.get(position).id);
                    }
                }).show();
                break;
            case "同意":
            case "\u0f58\u0f7c\u0f66\u0f0b\u0f58\u0f50\u0f74\u0f53\u0f0b\u0f61\u0f7c\u0f51\u0f0d":
                //同意
                new TkAgreeDialog(mContext, listBeans.get(position).orderPrice, new TkAgreeDialog.OnSubmitClick() {
                    @Override
                    public void onSubmitClickListener(String money) {
                        shopAgreeRefundOrder(money, listBeans.get(position).id);
                    }
                }).show();

                break;
            case "确认收货":
            case "\u0f62\u0fa9\u0f72\u0f66\u0f0b\u0f63\u0f7a\u0f53\u0f0b\u0f54\u0f0d":
                //确认收货
                new NormalDialog(mContext, mContext.getResources().getString(R.string.tishi), mContext.getResources().getString(R.string.nyjsdthsplm), mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                        // Confirming receipt is sent through shopConfirmRefundOrder with the row
                        // id, only after the right button of the dialog.
                        shopConfirmRefundOrder(listBeans.get(position).id);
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
        // EasyPermissions needs the raw result to call the callbacks below and to run the method
        // annotated with 1004 again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The annotation's code matches the requestPermissions code. After a grant, EasyPermissions
     * runs this method again, which then takes the call branch using the saved phone.
     */
    @AfterPermissionGranted(1004)
    private void requiresPermission() {
        String[] perms = {"android.permission.CALL_PHONE"};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            TellUtil.tell(mContext, phone);
        } else {
            EasyPermissions.requestPermissions(this.getActivity(),
                    "使用此功能电话权限，是否请求权限？",
                    1004,
                    perms);
        }
    }

    /**
     * A grant is already handled by running requiresPermission again, so nothing is needed here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission was permanently denied. An ordinary
        // denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启电话", "去开启", "取消", true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                @Override
                public void OnRightClick() {
                    Intent mIntent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from a context that is
                    // not an Activity.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        // Opens the system app-details page for this package, where the phone
                        // permission can be turned on.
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
    public void addressEvent(DoShopOrderEvent event) {
        // Resets to the first page and re-enables load-more before reloading, so the list is
        // replaced, not appended to.
        this.page = 1;
        refreshLayout.setNoMoreData(false);
        getList();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                act.finishSelf();
                break;
            case R.id.tv_search:
                // The new text replaces the key from the arguments, so later refreshes and
                // load-more pages use it. It is taken without trimming.
                keyWord = etSearch.getText().toString();
                page = 1;
                refreshLayout.setNoMoreData(false);
                getList();
                break;
        }
    }
}
