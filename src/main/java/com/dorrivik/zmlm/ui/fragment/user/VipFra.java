/*
 * Shows the member's VIP state and the plans on sale, and buys a plan in two server steps.
 * onCreateView fills the shared plans list and asks for the state. A tap on a grid cell stores its
 * index in selected, and buy uses that index to choose the plan whose id goes into the order
 * request. The order id from that answer goes to pay, which either hands a signed request to the
 * WeChat app or runs the Alipay SDK on a worker thread. Both paths can end in a "WxPaySuccess"
 * NormalEvent, which makes onPay fetch the state again while the fragment is registered on
 * EventBus, from onCreateView until onDestroy.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.VipAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.PayResult;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.bean.WxPayBean;
import com.dorrivik.zmlm.event.NormalEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开通VIP: my VIP state and the plans; buying one creates its order (Url.buyVipCreateOrder) and pays
 * it with WeChat or Alipay (Url.buyVipOrderPay), as the pay screen does; the state shows again once
 * WeChat or Alipay reports it paid.
 */
public class VipFra extends TitleFragment {

    /**
     * The adapter is built on this list, which is filled in place so each reload shows through it;
     * buy indexes into it with selected.
     */
    private final List<DataListBean> plans = new ArrayList<>();
    private VipAdapter adapter;
    /**
     * Index of the tapped plan in plans; it stays -1 until the first tap, and buy treats -1 as no
     * plan chosen.
     */
    private int selected = -1;

    @Override
    public String getTitleName() {
        return getString(R.string.ktvip);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_vip, container, false);
        // Registered here and unregistered in onDestroy, so onPay hears payment results only while
        // the fragment exists.
        EventBus.getDefault().register(this);
        RecyclerView list = rootView.findViewById(R.id.recyclerView);
        adapter = new VipAdapter(plans);
        // The field and the adapter's highlight are set together, so the cell that looks chosen is
        // the plan buy orders.
        adapter.setOnItemClickListener((a, view, i) -> {
            selected = i;
            adapter.setSelectPosition(i);
        });
        list.setLayoutManager(new GridLayoutManager(mContext, 3));
        list.setAdapter(adapter);
        rootView.findViewById(R.id.tvBuy).setOnClickListener(v -> buy());
        Map<String, Object> params = new HashMap<>();
        // Posted with an empty body; the answer's dataList becomes the grid's contents.
        mOkHttpHelper.post_json(mContext, Url.getVipList, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Cleared first so a repeated load replaces the plans instead of appending
                // duplicates; a null dataList leaves the grid empty.
                plans.clear();
                if (resultBean.dataList != null) {
                    plans.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
        // Sent alongside the plan request; neither waits for the other.
        vipState();
        return rootView;
    }

    private void vipState() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(mContext, Url.getInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean info) {
                // The raw string also goes into the shared AppConsts.isVip. Only "1" shows the VIP
                // text with the end time, which is blank when vipEndTime is empty; any other value
                // shows the not-VIP text.
                AppConsts.isVip = info.isVip;
                ((TextView) rootView.findViewById(R.id.tvVipState)).setText("1".equals(info.isVip)
                        ? getString(R.string.vipyxq, TextUtils.isEmpty(info.vipEndTime) ? "" : info.vipEndTime) : getString(R.string.nbsvip));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void buy() {
        // Guards plans.get below: with no tap yet, selected is -1 and only a toast shows.
        if (selected < 0) {
            ToastUtil.show(getString(R.string.xztc));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("vipId", plans.get(selected).id);
        // Step one of two: the answer carries the new order's id, which pay sends in step two.
        mOkHttpHelper.post_json(mContext, Url.buyVipCreateOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean order) {
                pay(order.orderId);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /** WeChat (payType 3) or Alipay (4), as the pay screen sends them. */
    private void pay(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", orderId);
        // The payment method is read when the order answer arrives, not when buy was tapped:
        // WeChat if its button is checked, otherwise Alipay.
        if (((RadioButton) rootView.findViewById(R.id.rbWeChat)).isChecked()) {
            params.put("payType", "3");
            mOkHttpHelper.post_json(mContext, Url.buyVipOrderPay, params, new SpotsCallBack<WxPayBean>(mContext) {
                @Override
                public void onSuccess(Response response, WxPayBean bean) {
                    // No app id is given here; the appId travels on the request built below.
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                    PayReq request = new PayReq();
                    request.appId = bean.getBody().getAppid();
                    request.partnerId = bean.getBody().getPartnerid();
                    request.prepayId = bean.getBody().getPrepayid();
                    // A fixed literal the WeChat pay request takes; every other field comes from
                    // the body the server returned.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = bean.getBody().getNoncestr();
                    request.timeStamp = bean.getBody().getTimestamp();
                    request.sign = bean.getBody().getSign();
                    // This only starts the payment in the WeChat app; nothing here reads the
                    // outcome, and onPay reacts only when a "WxPaySuccess" event is posted.
                    api.sendReq(request);
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                }
            });
            // Returns early so the Alipay request below is not also sent.
            return;
        }
        params.put("payType", "4");
        mOkHttpHelper.post_json(mContext, Url.buyVipOrderPay, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean bean) {
                // PayTask.payV2 blocks while the Alipay flow runs, so it runs on a new thread and
                // not on the main thread.
                new Thread(() -> {
                    PayResult result = new PayResult(new PayTask(act).payV2(bean.payInfo, true));
                    // Only result status "9000" counts as paid; any other status posts nothing and
                    // the shown state stays as it was.
                    if (TextUtils.equals(result.getResultStatus(), "9000")) {
                        // Uses the same event name as WeChat, so onPay serves both paths; it is
                        // posted from the worker thread and reaches onPay on the main thread
                        // because of ThreadMode.MAIN.
                        EventBus.getDefault().post(new NormalEvent("WxPaySuccess"));
                    }
                }).start();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /** Paid (WeChat's answer; Alipay's is told the same way): the state shows it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPay(NormalEvent event) {
        // Other NormalEvents on the bus are ignored.
        if ("WxPaySuccess".equals(event.event)) {
            vipState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
