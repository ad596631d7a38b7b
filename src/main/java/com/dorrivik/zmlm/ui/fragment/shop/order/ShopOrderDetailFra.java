/*
 * Shows one order's details for the seller and lets the seller act on it. onCreateView binds the
 * layout, then initView registers with EventBus, reads the order id from the arguments and starts
 * myorderdetail, which posts uid and orderId and fills every view from the returned ResultBean
 * according to its state. The texts given to tvLeft, tvRight and tvLxkf choose what a tap does,
 * because onClick passes the tapped label to doOrder. A successful delete posts a DoOrderEvent
 * that orderEvent receives, so the same page reloads. Calling the buyer goes through
 * EasyPermissions, with requiresPermission run again once CALL_PHONE is granted.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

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

import com.aesion.snapupdowntimerview.SnapUpCountDownTimerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.FormatTimeUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.TellUtil;
import com.dorrivik.baselibrary.utils.TimeUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.OrderGoodsAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoOrderEvent;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.dorrivik.zmlm.ui.fragment.order.WuLiuInfoFra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/*
 * 类描述：商家中心 订单详情
 */
public class ShopOrderDetailFra extends TitleFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    Unbinder unbinder;
    @BindView(R.id.ivState)
    ImageView ivState;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvUserInfo)
    TextView tvUserInfo;
    @BindView(R.id.tvSname)
    TextView tvSname;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    @BindView(R.id.tvLxkf)
    TextView tvLxkf;
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvMoney2)
    TextView tvMoney2;
    @BindView(R.id.tvMoney3)
    TextView tvMoney3;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.tvOrdernum)
    TextView tvOrdernum;
    @BindView(R.id.tvAdtime)
    TextView tvAdtime;
    @BindView(R.id.tvRemarks)
    TextView tvRemarks;
    @BindView(R.id.tvPaytime)
    TextView tvPaytime;
    @BindView(R.id.tvSendtime)
    TextView tvSendtime;
    @BindView(R.id.tvShtime)
    TextView tvShtime;
    @BindView(R.id.tvPjtime)
    TextView tvPjtime;
    @BindView(R.id.tvQxtime)
    TextView tvQxtime;

    /**
     * Made visible only in state "0", and only while some of the payment window is left.
     */
    @BindView(R.id.countDownTimerView)
    SnapUpCountDownTimerView countDownTimerView;
    /**
     * Notice line, shown only in state "2" with the fhhqtddzdqrsh text.
     */
    @BindView(R.id.tvQx)
    TextView tvQx;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.llMoney)
    LinearLayout llMoney;
    @BindView(R.id.llPayType)
    LinearLayout llPayType;
    @BindView(R.id.llPayTime)
    LinearLayout llPayTime;
    @BindView(R.id.llSendTime)
    LinearLayout llSendTime;
    @BindView(R.id.llShtime)
    LinearLayout llShtime;
    @BindView(R.id.llPjtime)
    LinearLayout llPjtime;
    @BindView(R.id.llQxtime)
    LinearLayout llQxtime;


    /**
     * The order id taken from the "id" argument and sent as orderId by every detail request.
     */
    private String id;
    /**
     * Holds the buyer's number across the permission request, because requiresPermission takes no
     * arguments and EasyPermissions may call it again after the grant.
     */
    private String phone;
    /**
     * The latest detail response; doOrder reads its id, phone, courier and address fields, so the
     * actions depend on a finished load.
     */
    ResultBean orderBean;
    OrderGoodsAdapter adapter;
    /**
     * The same list instance the adapter was built with, so onSuccess refills it in place and then
     * notifies the adapter.
     */
    List<DataListBean> listBeans;

    @Override
    public String getTitleName() {
        return "订单信息";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_order_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * ButterKnife must have bound the views before this runs, and the arguments must carry "id".
     */
    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.ddxq));
        EventBus.getDefault().register(this);
        id = getArguments().getString("id");
        listBeans = new ArrayList<>();
        adapter = new OrderGoodsAdapter(listBeans);
        // Tapping a goods row opens GoodsDetailAct with that row's goodsId from listBeans.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", listBeans.get(position).goodsId);
            ActivitySwitcher.start(act, GoodsDetailAct.class, bundle);
        });
        rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        rvGoods.setAdapter(adapter);
        // All three buttons go to onClick, where the button's current text decides the action.
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this::onClick);
        tvLxkf.setOnClickListener(this::onClick);
        // The layout is the buyer's, which reads 联系客服: the seller calls the buyer instead.
        tvLxkf.setText(mContext.getResources().getString(R.string.lxkh));

        myorderdetail();
    }

    /**
     * Every call resets the buttons, timer, notice and money rows before applying the new state,
     * so a reload after an event leaves nothing over from the earlier state.
     */
    private void myorderdetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", id);
        mOkHttpHelper.post_json(mContext, Url.orderDetails, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                orderBean = resultBean;
                // Buttons and the title bar's right view start hidden and only the matching state
                // case shows them again.
                tvLeft.setVisibility(View.INVISIBLE);
                tvRight.setVisibility(View.INVISIBLE);
                act.right.setVisibility(View.INVISIBLE);
                countDownTimerView.setVisibility(View.GONE);
                tvQx.setVisibility(View.GONE);
                llMoney.setVisibility(View.VISIBLE);
                llPayType.setVisibility(View.VISIBLE);
                // A state value with no case leaves the icon and state text as they were and shows
                // no buttons.
                switch (orderBean.state) {
                    case "0":
                        ivState.setImageResource(R.mipmap.ic_dfk_order_detail);
                        tvState.setText(getResources().getString(R.string.ddkhfk));
                        // The remaining time is createDate as milliseconds plus 1,800,000 minus
                        // the current time; for example, an order created 20 minutes ago leaves
                        // 600,000 ms.
                        try {
                            // remaining payment time: 30 minutes after the order was created
                            String s = FormatTimeUtil.formatLongToTimeStr(Long.parseLong(TimeUtil.dateToStamp(orderBean.createDate)) + 30 * 60 * 1000 - System.currentTimeMillis());
                            // The timer starts only when 0 is less than the remaining
                            // milliseconds, so a window of 0 or less keeps both the timer and the
                            // notice hidden.
                            if (BigDecimalUtils.compare("0",
                                    Long.parseLong(TimeUtil.dateToStamp(orderBean.createDate)) + 30 * 60 * 1000 - System.currentTimeMillis() + "") < 0) {
                                // The formatted string must split on ":" into at least four parts,
                                // since the second to fourth parts are passed to setTime.
                                String[] split = s.split(":");
                                countDownTimerView.setTime(Integer.parseInt(split[1]), Integer.parseInt(split[2]), Integer.parseInt(split[3]));
                                countDownTimerView.setVisibility(View.VISIBLE);
                                countDownTimerView.start();
                            } else {
                                countDownTimerView.setVisibility(View.GONE);
                                tvQx.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // A createDate that cannot be parsed, or a formatted string with too
                            // few parts, ends up here; the timer stays hidden because setTime
                            // throws before setVisibility is reached.
                            e.printStackTrace();
                        }

                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText(getResources().getString(R.string.qfk));
                        tvLeft.setVisibility(View.VISIBLE);
                        tvLeft.setText(getResources().getString(R.string.qxdd));
                        break;
                    // Only the right button shows, labelled fahuo, and doOrder must match that
                    // label with its shipping case.
                    case "1":
                        ivState.setImageResource(R.mipmap.ic_dfh_order_detail);
                        tvState.setText(getResources().getString(R.string.dfh));
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText(getResources().getString(R.string.fahuo));
                        break;
                    // Shows the title bar's right view, the notice line and a left button labelled
                    // ckwl, which leads to the logistics page.
                    case "2":
                        ivState.setImageResource(R.mipmap.ic_dsh_order_detail);
                        tvState.setText(getResources().getString(R.string.ddkhsh));
                        act.right.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.VISIBLE);
                        tvLeft.setText(getResources().getString(R.string.ckwl));
                        tvQx.setVisibility(View.VISIBLE);
                        tvQx.setText(getResources().getString(R.string.fhhqtddzdqrsh));
                        break;
                    case "3":
                        ivState.setImageResource(R.mipmap.ic_dpj_order_detail);
                        tvState.setText(getResources().getString(R.string.dpj));
                        break;
                    case "4":
                        ivState.setImageResource(R.mipmap.ic_ywc_order_detail);
                        tvState.setText(getResources().getString(R.string.jycg));
                        break;
                    // Both values show the same closed state, offer only a scdd button, and hide
                    // the money and pay type rows.
                    case "5":
                    case "6":
                        ivState.setImageResource(R.mipmap.ic_ygb_order_detail);
                        tvState.setText(getResources().getString(R.string.ddygb));
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText(getResources().getString(R.string.scdd));
                        llMoney.setVisibility(View.GONE);
                        llPayType.setVisibility(View.GONE);
                        break;
                    case "7":
                        ivState.setImageResource(R.mipmap.ic_shz_order_detail);
                        tvState.setText(getResources().getString(R.string.tksh));
                        break;
                    // No icon is set here, so ivState keeps whatever image it held before.
                    case "8":
                        tvState.setText(getResources().getString(R.string.ytk));
                        break;
                }
                // Area and street address are joined with no separator, and name and phone with
                // two spaces.
                tvAddress.setText(orderBean.addressArea + orderBean.addressAddress);
                tvUserInfo.setText(orderBean.addressName + "  " + orderBean.addressPhone);
                tvSname.setText(orderBean.shopName);
                // A null goods list keeps the rows already shown, while an empty list clears them.
                if (orderBean.dataList != null) {
                    listBeans.clear();
                    listBeans.addAll(orderBean.dataList);
                    adapter.notifyDataSetChanged();
                }
                // Both money rows show the same orderPrice.
                tvMoney2.setText(orderBean.orderPrice);
                tvMoney3.setText(orderBean.orderPrice);

                // A payType with no case, or a null one, leaves tvPayType with its previous text.
                if (orderBean.payType != null) {
                    switch (orderBean.payType) {
                        case "1":
                            tvPayType.setText(R.string.qbzf);
                            break;
                        case "2":
                            tvPayType.setText(R.string.jifen);
                            break;
                        case "3":
                            tvPayType.setText(R.string.weixin);
                            break;
                        case "4":
                            tvPayType.setText(R.string.zfbzf);
                            break;
                    }
                }
                // An empty note leaves the remarks view with its previous text.
                if (StringUtil.isNoEmpty(orderBean.note)) {
                    tvRemarks.setText(orderBean.note);
                }
                tvOrdernum.setText(orderBean.orderNumber);
                tvAdtime.setText(orderBean.createDate);
                // Each optional date row is shown only when its date is not empty and is hidden
                // otherwise, so an order shows only the stages it has reached.
                if (StringUtil.isNoEmpty(orderBean.payDate)) {
                    llPayTime.setVisibility(View.VISIBLE);
                    tvPaytime.setText(orderBean.payDate);
                } else {
                    llPayTime.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(orderBean.fahuoDate)) {
                    llSendTime.setVisibility(View.VISIBLE);
                    tvSendtime.setText(orderBean.fahuoDate);
                } else {
                    llSendTime.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(orderBean.shouhuoDate)) {
                    llShtime.setVisibility(View.VISIBLE);
                    tvShtime.setText(orderBean.shouhuoDate);
                } else {
                    llShtime.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(orderBean.pingjiaDate)) {
                    llPjtime.setVisibility(View.VISIBLE);
                    tvPjtime.setText(orderBean.pingjiaDate);
                } else {
                    llPjtime.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(orderBean.cancelDate)) {
                    llQxtime.setVisibility(View.VISIBLE);
                    tvQxtime.setText(orderBean.cancelDate);
                } else {
                    llQxtime.setVisibility(View.GONE);
                }

            }

            // A failed request changes no views, so the page keeps its last loaded content.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * Actions are chosen by label text, and each case accepts a Chinese label or a second escaped
     * label string; any other text does nothing, and the bundle is filled only by the cases that
     * open a page.
     */
    private void doOrder(String name) {
        Bundle bundle = new Bundle();
        switch (name) {
            case "删除订单":
            case "\u0f58\u0f44\u0f42\u0f66\u0f0b\u0f50\u0f7c\u0f0b\u0f66\u0f74\u0f56\u0f0b\u0f54\u0f0d":
                // Only the right button, queding, deletes the order, by its server id and not by
                // the argument id.
                new NormalDialog(mContext, mContext.getResources().getString(R.string.wxts), mContext.getResources().getString(R.string.qdysccdd), mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnLeftClick() {
                    }

                    @Override
                    public void OnRightClick() {
                        orderdelete(orderBean.id);
                    }
                }).show();
                break;
            case "联系客户":
            case "\u0f5a\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f60\u0f56\u0fb2\u0f7a\u0f63\u0f0b\u0f42\u0f4f\u0f74":
                // An empty memberPhone shows a toast and no call is attempted.
                if (StringUtil.isNoEmpty(orderBean.memberPhone)) {
                    phone = orderBean.memberPhone;
                    requiresPermission();
                } else {
                    ToastUtil.show("暂无电话信息");
                }
                break;
            // The courier code, tracking number and courier name go to WuLiuInfoFra as they stand,
            // including null values.
            case "查看物流":
            case "\u0f5f\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f63\u0f9f\u0f0b\u0f66\u0f0d":
                bundle.putString("kuaidiCode", orderBean.kuaidiCode);
                bundle.putString("kuaidiDanhao", orderBean.kuaidiDanhao);
                bundle.putString("kuaidiName", orderBean.kuaidiName);
                ActivitySwitcher.startFragment(act, WuLiuInfoFra.class, bundle);
                break;
            case "发货":
            case "\u0f5a\u0f7c\u0f44\u0f0b\u0f5f\u0f7c\u0f42\u0f0b\u0f66\u0f90\u0f74\u0f62\u0f0d":
                // The order's id and its address are copied into the bean handed to SendGoodsFra.
                DataListBean bean = new DataListBean();
                bean.id = orderBean.id;
                bean.addressArea = orderBean.addressArea;
                bean.addressAddress = orderBean.addressAddress;
                bean.addressName = orderBean.addressName;
                bean.addressPhone = orderBean.addressPhone;
                bundle.putSerializable("bean", bean);
                ActivitySwitcher.startFragment(getActivity(), SendGoodsFra.class, bundle);
                break;
        }
    }

    /**
     * On success this posts DoOrderEvent(2), which this fragment's own orderEvent also receives,
     * so the detail reloads; a failure changes nothing.
     */
    private void orderdelete(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", orderId);
        mOkHttpHelper.post_json(mContext, Url.shopDeleteOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoOrderEvent(2));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Ids other than the three buttons are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLxkf:
                doOrder(tvLxkf.getText().toString());
                break;
            case R.id.tvLeft:
                doOrder(tvLeft.getText().toString());
                break;
            case R.id.tvRight:
                doOrder(tvRight.getText().toString());
                break;
        }
    }

    /**
     * Any DoOrderEvent reloads the detail, whatever value it carries; it is delivered on the main
     * thread, so the reload starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEvent(DoOrderEvent doOrderEvent) {
        myorderdetail();
    }

    /**
     * Undoes the register call made in initView, so events stop reaching this fragment once its
     * views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private static final int REQUEST_CALL_PHONE = 1004;

    /**
     * When the grant arrives later, EasyPermissions runs this method again, and it then takes the
     * first branch and dials the saved phone.
     */
    @AfterPermissionGranted(REQUEST_CALL_PHONE)
    private void requiresPermission() {
        String[] perms = {"android.permission.CALL_PHONE"};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            TellUtil.tell(mContext, phone);
        } else {
            // 未获取到权限，打开申请界面
            EasyPermissions.requestPermissions(getActivity(), "使用此功能电话权限，是否请求权限？", REQUEST_CALL_PHONE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission was permanently denied; an ordinary
        // denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(ShopOrderDetailFra.this, perms)) {
            new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启电话", "去开启", "取消", true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                @Override
                public void OnLeftClick() {

                }

                @Override
                public void OnRightClick() {
                    Intent mIntent = new Intent();
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On API 9 and above this opens this app's details screen in system settings,
                    // chosen by the package URI.
                    if (Build.VERSION.SDK_INT >= 9) {
                        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        mIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        mIntent.setAction(Intent.ACTION_VIEW);
                        mIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                        mIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    }
                    // FLAG_ACTIVITY_NEW_TASK was added above so that startActivity can be called
                    // on mContext.
                    mContext.startActivity(mIntent);
                }
            }).show();
        }
    }
}
