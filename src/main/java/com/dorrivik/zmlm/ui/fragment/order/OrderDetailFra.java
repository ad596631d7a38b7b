/*
 * Loads one order by the "id" argument, fills the order detail screen from the server reply, and
 * maps the order's state code to a status icon, a status text and up to two action buttons. Clicks
 * on those buttons are routed through their visible text to cancel, pay, review, track, confirm or
 * delete flows, or to a permission-guarded phone call to the shop. The fragment registers itself
 * on EventBus in initView and unregisters in onDestroy. Every DoOrderEvent it receives triggers a
 * fresh load, so the screen redraws from scratch each time.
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

import com.aesion.snapupdowntimerview.SnapUpCountDownTimerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.FormatTimeUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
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
import com.dorrivik.zmlm.ui.act.ShopDetailAct;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class OrderDetailFra extends TitleFragment implements View.OnClickListener, NaviRightListener, EasyPermissions.PermissionCallbacks {

    /**
     * Returns an empty title; initView writes the real title text directly into the host
     * activity's title view.
     */
    @Override
    public String getTitleName() {
        return "";
    }

    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvQx)
    TextView tvQx;
    @BindView(R.id.tvUserInfo)
    TextView tvUserInfo;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ivState)
    ImageView ivState;
    /**
     * Shown only for unpaid orders; it counts down what remains of the 30-minute payment window
     * measured from the order's creation date.
     */
    @BindView(R.id.countDownTimerView)
    SnapUpCountDownTimerView countDownTimerView;
    @BindView(R.id.ivShopLogo)
    CircleImageView ivShopLogo;
    @BindView(R.id.tvSname)
    TextView tvSname;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    /**
     * tvLeft and tvRight are reused for different actions per state, and their text is what
     * onClick hands to doOrder, so the text is the action key.
     */
    @BindView(R.id.tvLeft)
    TextView tvLeft;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvLxkf)
    TextView tvLxkf;
    @BindView(R.id.tvMoney2)
    TextView tvMoney2;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.tvRemarks)
    TextView tvRemarks;
    @BindView(R.id.tvOrdernum)
    TextView tvOrdernum;
    @BindView(R.id.tvAdtime)
    TextView tvAdtime;
    @BindView(R.id.tvPaytime)
    TextView tvPaytime;
    @BindView(R.id.tvSendtime)
    TextView tvSendtime;
    @BindView(R.id.tvShtime)
    TextView tvShtime;
    @BindView(R.id.tvPjtime)
    TextView tvPjtime;
    @BindView(R.id.llPayTime)
    LinearLayout llPayTime;
    @BindView(R.id.llSendTime)
    LinearLayout llSendTime;
    @BindView(R.id.llShtime)
    LinearLayout llShtime;
    @BindView(R.id.llPjtime)
    LinearLayout llPjtime;
    @BindView(R.id.tvQxtime)
    TextView tvQxtime;
    @BindView(R.id.llQxtime)
    LinearLayout llQxtime;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.tvMoney3)
    TextView tvMoney3;
    /**
     * llMoney and llPayType are visible by default on every load and hidden only for unpaid or
     * closed orders.
     */
    @BindView(R.id.llMoney)
    LinearLayout llMoney;
    @BindView(R.id.llPayType)
    LinearLayout llPayType;
    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView.
     */
    Unbinder unbinder;
    /**
     * Order id read from the fragment arguments; it is sent as "orderId" to load the detail and
     * passed on to the refund screen.
     */
    private String id;

    /**
     * Null until the first successful detail load; doOrder and the shop-name click read ids,
     * prices and phone numbers from it.
     */
    ResultBean orderBean;
    OrderGoodsAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so refreshes must clear and refill it in
     * place rather than assign a new list.
     */
    List<DataListBean> listBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_order_detail, container, false);
        // Views must be bound before initView runs, because initView attaches listeners and the
        // adapter to the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.ddxq));
        // Registered here and unregistered in onDestroy, so order events only reach this fragment
        // while it exists.
        EventBus.getDefault().register(this);
        // The caller must put a String under "id" in the arguments; it is stored before
        // myorderdetail reads it.
        id = getArguments().getString("id");
        listBeans = new ArrayList<>();
        adapter = new OrderGoodsAdapter(listBeans);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Looks up the tapped row in listBeans, the list the adapter shows, and opens the
                // goods detail screen with that row's goodsId.
                bundle.putString("id", listBeans.get(position).goodsId);
                ActivitySwitcher.start(act, GoodsDetailAct.class, bundle);
            }
        });
        rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        rvGoods.setAdapter(adapter);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvLxkf.setOnClickListener(this);
        tvSname.setOnClickListener(this);
        // Starts the first load; later loads come from orderEvent.
        myorderdetail();


    }

    /**
     * Posts the user id and order id to the order details endpoint and renders the reply; errors
     * are ignored and leave the screen as it was.
     */
    private void myorderdetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", id);


        mOkHttpHelper.post_json(mContext, Url.orderDetails, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // Keeps the reply so later clicks act on the order as last loaded.
                orderBean = resultBean;
                // Resets every state-dependent view to its default first, so a reload after a
                // state change does not keep buttons or the timer from the previous state. Each
                // case below then only turns on what it needs.
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                act.right.setVisibility(View.INVISIBLE);
                countDownTimerView.setVisibility(View.GONE);
                tvQx.setVisibility(View.GONE);
                llMoney.setVisibility(View.VISIBLE);
                llPayType.setVisibility(View.VISIBLE);

                // Cases 0 to 7 each choose an icon and status text. Case 7 and any unlisted code
                // keep the defaults set above, with no action buttons. For an unlisted code the
                // icon and status text also keep their previous values.
                switch (orderBean.state) {
                    case "0":
                        ivState.setImageResource(R.mipmap.ic_dfk_order_detail);
                        tvState.setText(getResources().getString(R.string.dfk));
                        tvQx.setVisibility(View.VISIBLE);
                        countDownTimerView.setVisibility(View.VISIBLE);
                        llMoney.setVisibility(View.GONE);
                        llPayType.setVisibility(View.GONE);

                        try {
                            // Remaining payment time in milliseconds is the creation stamp plus
                            // 1,800,000 ms (30 × 60 × 1000) minus now. For example, an order
                            // created ten minutes ago leaves 1,200,000 ms, that is 20 minutes.
                            long time = Long.parseLong(TimeUtil.dateToStamp(orderBean.createDate)) + (30 * 60 * 1000) - System.currentTimeMillis();
                            String time2 = FormatTimeUtil.formatLongToTimeStr(time);
                            // Recomputes the same remaining time. When comparing "0" with it
                            // returns a negative result, the timer is set and started; otherwise
                            // the timer and the notice in tvQx are hidden.
                            if (BigDecimalUtils.compare("0", (Long.parseLong(TimeUtil.dateToStamp(orderBean.createDate)) + (30 * 60 * 1000) - System.currentTimeMillis()) + "") < 0) {
                                // The formatted time is split on colons; parts 1 to 3 become the
                                // timer's three values and part 0 is not used.
                                String[] s = time2.split(":");
                                countDownTimerView.setTime(Integer.parseInt(s[1]), Integer.parseInt(s[2]), Integer.parseInt(s[3]));
                                countDownTimerView.start();
                            } else {
                                countDownTimerView.setVisibility(View.GONE);
                                tvQx.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // In the unpaid state, the right button leads to payment and the left
                        // button leads to cancellation.
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText(getResources().getString(R.string.qfk));
                        tvLeft.setVisibility(View.VISIBLE);
                        tvLeft.setText(getResources().getString(R.string.qxdd));
                        break;
                    case "1":
                        ivState.setImageResource(R.mipmap.ic_dfh_order_detail);
                        tvState.setText(getResources().getString(R.string.dfh));
                        tvLeft.setVisibility(View.VISIBLE);
                        tvLeft.setText(getResources().getString(R.string.qxdd));
                        break;
                    case "2":
                        ivState.setImageResource(R.mipmap.ic_dsh_order_detail);
                        tvState.setText(getResources().getString(R.string.dsh));
                        // The title bar's right action, the refund request handled in
                        // onRightClicked, is made visible only in this state.
                        act.right.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.VISIBLE);
                        tvLeft.setText(getResources().getString(R.string.ckwl));
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText(getResources().getString(R.string.qrsh));
                        // tvQx is reused here for a notice text instead of the countdown notice.
                        tvQx.setVisibility(View.VISIBLE);
                        tvQx.setText(getResources().getString(R.string.fhhqtddzdqrsh));
                        break;
                    case "3":
                        ivState.setImageResource(R.mipmap.ic_dpj_order_detail);
                        tvState.setText(getResources().getString(R.string.jycg));

                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText(getResources().getString(R.string.qpj));
                        tvLeft.setVisibility(View.VISIBLE);
                        tvLeft.setText(getResources().getString(R.string.ckwl));
                        break;
                    case "4":
                        ivState.setImageResource(R.mipmap.ic_ywc_order_detail);
                        tvState.setText(getResources().getString(R.string.jycg));
                        tvLeft.setVisibility(View.VISIBLE);
                        tvLeft.setText(getResources().getString(R.string.ckwl));
                        tvRight.setVisibility(View.VISIBLE);
                        tvRight.setText(getResources().getString(R.string.scdd));
                        break;
                    // Codes 5 and 6 share one display: only a right action button, with the money
                    // and payment rows hidden.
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

                }

                // Area and street are joined with no separator.
                tvAddress.setText(orderBean.addressArea + orderBean.addressAddress);
                tvUserInfo.setText(orderBean.addressName + "  " + orderBean.addressPhone);

                tvSname.setText(orderBean.shopName);
                GlideUtil.setImag(mContext, orderBean.shopLogo, ivShopLogo);


                // A null goods list leaves the previous rows in place; a non-null list replaces
                // them entirely.
                if (orderBean.dataList != null) {

                    listBeans.clear();
                    listBeans.addAll(orderBean.dataList);
                    adapter.notifyDataSetChanged();
                }

                // The same price string fills both money views.
                tvMoney2.setText(orderBean.orderPrice);
                tvMoney3.setText(orderBean.orderPrice);

                // Payment codes 1 to 4 map to labels; a null or unknown code leaves tvPayType's
                // text unchanged.
                if (orderBean.payType != null) {
                    switch (orderBean.payType) {
                        case "1":
                            tvPayType.setText(getResources().getString(R.string.qbzf));
                            break;
                        case "2":
                            tvPayType.setText(getResources().getString(R.string.jfzf));
                            break;
                        case "3":
                            tvPayType.setText(getResources().getString(R.string.wxzf));
                            break;
                        case "4":
                            tvPayType.setText(getResources().getString(R.string.zfbzf));
                            break;

                    }
                }

                // An empty note leaves the remark view's existing text untouched.
                if (StringUtil.isNoEmpty(orderBean.note)) {
                    tvRemarks.setText(orderBean.note);
                }

                tvOrdernum.setText(orderBean.orderNumber);
                tvAdtime.setText(orderBean.createDate);

                // Each optional timestamp row below is shown only when its date string is
                // non-empty and hidden otherwise, so rows appear as the order moves through its
                // stages.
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

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    /**
     * Dispatches on a button's visible text; each action accepts two literal spellings. Text that
     * matches no case does nothing, so labels set from resources in myorderdetail must equal one
     * of these literals.
     */
    private void doOrder(String text) {
        Bundle bundle = new Bundle();
        switch (text) {
            case "取消订单":
            case "\u0f58\u0f44\u0f42\u0f0b\u0f49\u0f7c\u0f0b\u0f58\u0f72\u0f0b\u0f56\u0fb1\u0f7a\u0f51\u0f0d":
                // The cancel and pay screens get the order's own id under "ordernum"; cancel also
                // gets type "0" as a string, while pay below gets type 0 as an int.
                bundle.putString("ordernum", orderBean.id);
                bundle.putString("type", "0");
                ActivitySwitcher.startFragment(act, CancelOrderFra.class, bundle);

                break;
            case "去付款":
            case "\u0f51\u0f44\u0f74\u0f63\u0f0b\u0f50\u0f7c\u0f44\u0f0b\u0f0d":
                bundle.putString("ordernum", orderBean.id);
                bundle.putString("paymoney", orderBean.orderPrice);
                bundle.putInt("type", 0);
                ActivitySwitcher.startFragment(act, PayOrderFra.class, bundle);
                break;
            case "去评价":
            case "\u0f42\u0f51\u0f7a\u0f44\u0f0b\u0f60\u0f47\u0f7c\u0f42\u0f0b\u0f56\u0fb1\u0f7c\u0f66\u0f0d":
                bundle.putString("ordernum", orderBean.id);

                ActivitySwitcher.startFragment(act, EvaluateOrderFra.class, bundle);
                break;
            case "联系客服":
            case "\u0f60\u0f5b\u0f51\u0f0b\u0f66\u0fa4\u0fb1\u0f7c\u0f51\u0f0b\u0f60\u0f56\u0fb2\u0f7a\u0f63\u0f0b\u0f61\u0f74\u0f63\u0f0d":
                // The phone number is copied into shopPhone before the permission check, so the
                // re-invoked requiresPermission can still dial it after a later grant.
                if(StringUtil.isNoEmpty(orderBean.shopPhone)){
                    shopPhone=orderBean.shopPhone;
                    requiresPermission();
                }else{
                    ToastUtil.show("暂无电话信息");
                }

                break;
            case "查看物流":
            case "\u0f5f\u0f7c\u0f44\u0f0b\u0f60\u0f42\u0fb2\u0f74\u0f63\u0f0b\u0f63\u0f9f\u0f0b\u0f66\u0f0d":
                // The tracking screen gets the three courier fields exactly as loaded; they may be
                // null if the reply lacked them.
                bundle.putString("kuaidiCode", orderBean.kuaidiCode);
                bundle.putString("kuaidiDanhao", orderBean.kuaidiDanhao);
                bundle.putString("kuaidiName", orderBean.kuaidiName);
                ActivitySwitcher.startFragment(act, WuLiuInfoFra.class, bundle);
                break;
            case "确认收货":
            case "\u0f62\u0fa9\u0f72\u0f66\u0f0b\u0f63\u0f7a\u0f53\u0f0b\u0f54\u0f0d":
                // Confirmation happens only through the dialog's right button; the left button
                // closes the dialog without acting.
                new NormalDialog(mContext, mContext.getResources().getString(R.string.tishi), mContext.getResources().getString(R.string.nqdyjsdhlm),
                        mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), true)
                        .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnRightClick() {
                                orderconfirm(orderBean.id);
                            }


                            @Override
                            public void OnLeftClick() {

                            }
                        }).show();
                break;
            case "删除订单":
            case "\u0f58\u0f44\u0f42\u0f66\u0f0b\u0f50\u0f7c\u0f0b\u0f66\u0f74\u0f56\u0f0b\u0f54\u0f0d":
                // Deletion also needs the dialog's right button, as with receipt confirmation
                // above.
                new NormalDialog(mContext, mContext.getResources().getString(R.string.tishi), mContext.getResources().getString(R.string.qdysccdd),
                        mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), true)
                        .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                            @Override
                            public void OnRightClick() {
                                orderdelete(orderBean.id);
                            }


                            @Override
                            public void OnLeftClick() {

                            }
                        }).show();


                break;


        }
    }

    /**
     * On success, posts code 4 and finishes the host activity. orderEvent ignores the code, so
     * this fragment also starts a reload as it closes. Failures do nothing and keep the screen
     * open.
     */
    private void orderconfirm(String id) {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", id);


        mOkHttpHelper.post_json(mContext, Url.confirmOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoOrderEvent(4));
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    /**
     * On success, posts code 2 and closes this screen. This fragment is also subscribed, so the event
     * reaches orderEvent here and reloads the detail.
     */
    private void orderdelete(String id) {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", id);


        mOkHttpHelper.post_json(mContext, Url.deleteOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                EventBus.getDefault().post(new DoOrderEvent(2));
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }


    /**
     * The two action buttons and the contact view pass their current text to doOrder. The shop
     * name opens the shop screen with the loaded shopId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeft:
                doOrder(tvLeft.getText().toString());
                break;
            case R.id.tvRight:
                doOrder(tvRight.getText().toString());
                break;
            case R.id.tvLxkf:
                doOrder(tvLxkf.getText().toString());
                break;
            case R.id.tvSname:
                Bundle bundle = new Bundle();
                bundle.putString("id", orderBean.shopId);
                ActivitySwitcher.start(act, ShopDetailAct.class, bundle);
                break;
        }

    }

    /**
     * Runs on the main thread because it leads to view updates. Every DoOrderEvent, whatever its
     * code, triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEvent(DoOrderEvent doOrderEvent) {

        myorderdetail();
    }

    /**
     * Unregisters after the base teardown, matching the register call in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Label resource for the title bar's right action, which only the state 2 branch makes
     * visible.
     */
    @Override
    public int rightText() {
        return R.string.sqsh;
    }

    /**
     * Opens the refund screen with the id from the arguments under "orderId", not the loaded
     * order's id under "ordernum".
     */
    @Override
    public void onRightClicked(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", id);
        ActivitySwitcher.startFragment(act, RefundOrderFra.class, bundle);
    }


/**
 * Number to dial, set by doOrder just before the permission check.
 */
private String shopPhone;//联系客服
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes permission results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and re-runs methods annotated with the same request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //requires-EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    // 检测是否具备相应权限
    @AfterPermissionGranted(1004)
    private void requiresPermission() {
        // Dials at once when CALL_PHONE is already granted. Otherwise it requests the permission
        // with code 1004, and the @AfterPermissionGranted(1004) annotation makes EasyPermissions
        // call this method again once it is granted.
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            TellUtil.tell(mContext, shopPhone);
        } else {
            //第二个参数是被拒绝后再次申请该权限的解释
            //第三个参数是请求码
            //第四个参数是要申请的权限
            EasyPermissions.requestPermissions(this.getActivity(), "使用此功能电话权限，是否请求权限？", 1004, perms);
        }
    }
    /**
     * Left empty because the granted path is handled by the re-invoked requiresPermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
    /**
     * A plain denial does nothing. Only a permanent denial shows a dialog that can open this app's
     * system settings page.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 若是在权限弹窗中，用户勾选了'NEVER ASK AGAIN.'或者'不在提示'，且拒绝权限。
        // 这时候，需要跳转到设置界面去，让用户手动开启。
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启电话", "去开启","取消",true)
                    .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                        @Override
                        public void OnRightClick() {
                            Intent mIntent = new Intent();
                            // Starting an activity from a context that is not an Activity requires
                            // a new task, and this flag allows that.
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // On API 9 and above, the app details settings action is used with a
                            // package URI built from this app's package name.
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

}
