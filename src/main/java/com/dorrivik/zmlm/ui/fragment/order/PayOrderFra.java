/*
 * Lets the user pay for one order with wallet balance, Alipay, WeChat Pay or points ("jf"), using
 * the amount, order number and "type" passed in the fragment arguments. initView uses "type" to
 * pick the pay endpoint, and each request sends the order as orderNumberMain when type is 1 and as
 * orderId otherwise. onResume calls getMyBalance, which fills balance, integral and isHavePsw;
 * pay() checks these before it submits. Balance and points are settled by one request. Alipay runs
 * its SDK on a worker thread and reports back through mHandler, and WeChat's result arrives later
 * as a "WxPaySuccess" NormalEvent. Every success path posts order events, starts the album
 * download for type 2, then opens PaySuccessFra and finishes the activity.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.InputPswDialogFra;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.PayResult;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.bean.WxPayBean;
import com.dorrivik.zmlm.event.DoOrderEvent;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.event.PayEvent;
import com.dorrivik.zmlm.ui.fragment.system.ChangePayPswFra;
import com.dorrivik.zmlm.ui.fragment.user.RechargeFra;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付方式界面
 */
public class PayOrderFra extends TitleFragment {

    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvCharge)
    TextView tvCharge;
    @BindView(R.id.cb_Balance)
    CheckBox cbBalance;
    @BindView(R.id.cb_Alipay)
    CheckBox cbAlipay;
    @BindView(R.id.cb_WeChat)
    CheckBox cbWeChat;
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.llBalance)
    LinearLayout llBalance;
    @BindView(R.id.cb_Jf)
    CheckBox cbJf;
    @BindView(R.id.tvJf)
    TextView tvJf;

    /**
     * Order identifier from the arguments; it is sent under a different key depending on type, and
     * it is forwarded to PaySuccessFra.
     */
    private String ordernum;
    /**
     * Set from the getInfo response; when false, balance payment opens ChangePayPswFra instead of
     * asking for the password.
     */
    private boolean isHavePsw = false;//是否有支付密码
    /**
     * Wallet amount as a string from getInfo; it stays null until that request succeeds, and pay()
     * compares it with paymoney.
     */
    private String balance;//余额
    /**
     * Points total from getInfo, compared against paymoney × 10000 for points payment.
     */
    private String integral;
    /**
     * Holds "alipay", "wechat", "balance" or "jf". It is set only when a box becomes checked, so
     * unchecking a box leaves the last choice in place.
     */
    private String payMethod;//支付方式
    private String paymoney = "0";
    /**
     * Endpoint chosen in initView from type; all four pay methods post to it.
     */
    private String payUrl;//支付接口
    /**
     * Filled only when type is 2 and used only by xiazaiAlbum.
     */
    private String albumId, startChapter, endChapter;
    Unbinder unbinder;

    /**
     * 0 = goods order, 1 = shopping-cart order (sent as orderNumberMain), 2 = album order with a
     * chapter range, 3 = album order without one.
     */
    private int type;

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_pay_order, container, false);
        // Binding must happen before initView, because initView sets listeners on the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.xzfkfs));
        // Registered here and unregistered in onDestroyView, so onPay receives WeChat results only
        // while the view exists.
        EventBus.getDefault().register(this);
        paymoney = getArguments().getString("paymoney");
        ordernum = getArguments().getString("ordernum");
        type = getArguments().getInt("type");
        // Types 2 and 3 share the album endpoint, but only type 2 reads the chapter range. Any
        // other value leaves payUrl null.
        if (type == 0) {
            payUrl = Url.goodsOrderPay;
        } else if (type == 1) {
            payUrl = Url.shopcarOrderPay;
        } else if (type == 2) {
            payUrl = Url.albumOrderPay;
            startChapter = getArguments().getString("startChapter");
            albumId = getArguments().getString("albumId");
            endChapter = getArguments().getString("endChapter");
        } else if (type == 3) {
            payUrl = Url.albumOrderPay;
        }
        // With no "paymoney" argument, tvMoney keeps its layout text.
        if (paymoney != null) {
            tvMoney.setText(paymoney);
        }
        // Shown while the Alipay SDK runs and dismissed in onResume when the user comes back to
        // this screen.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        // The four listeners make the boxes act as a single choice: checking one records payMethod
        // and unchecks the other three. Those unchecks fire the other listeners with b false, so
        // they change nothing.
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//支付宝
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payMethod = "alipay";
                    cbWeChat.setChecked(false);
                    cbBalance.setChecked(false);
                    cbJf.setChecked(false);
                }
            }
        });
        cbWeChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//微信
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payMethod = "wechat";
                    cbAlipay.setChecked(false);
                    cbBalance.setChecked(false);
                    cbJf.setChecked(false);
                }
            }
        });
        cbBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payMethod = "balance";
                    cbAlipay.setChecked(false);
                    cbWeChat.setChecked(false);
                    cbJf.setChecked(false);
                }
            }
        });
        cbJf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payMethod = "jf";
                    cbAlipay.setChecked(false);
                    cbWeChat.setChecked(false);
                    cbBalance.setChecked(false);
                }
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });

        tvCharge.setOnClickListener(new View.OnClickListener() {//充值
            @Override
            public void onClick(View view) {
                ActivitySwitcher.startFragment(act, RechargeFra.class);
            }
        });
    }


    /**
     * 获取余额
     */
    private void getMyBalance() {
        // Posts the uid to getInfo. On success it derives the password flag, stores money and
        // points, and shows both. Errors are ignored, so the fields keep their earlier values.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.getInfo, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The flag depends only on whether payPassword is non-empty; the value itself is
                // not kept.
                if (StringUtil.isNoEmpty(resultBean.payPassword)) {
                    isHavePsw = true;
                } else {
                    isHavePsw = false;
                }
                balance = resultBean.money;
                integral = resultBean.integral;
                tvBalance.setText(mContext.getResources().getString(R.string.qbzf) + "(¥" + balance + ")");
                tvJf.setText(mContext.getResources().getString(R.string.jfzf) + "(" + integral + ")");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 去支付
     */
    private void pay() {
        // Nothing is checked until the user picks a method, so tapping pay first only shows a
        // toast.
        if (payMethod == null) {
            ToastUtil.show(getResources().getString(R.string.xzzffs));
            return;
        }
        switch (payMethod) {
            case "wechat":
                wxPay();
                break;
            case "alipay":
                aliPay();
                break;
            case "balance":
                // The balance must cover the amount. For example, balance "5.00" against paymoney
                // "8.50" compares below zero, so only a toast is shown.
                if (BigDecimalUtils.compare(balance, paymoney) < 0) {
                    ToastUtil.show(getResources().getString(R.string.zhyebz));
                    return;
                }
                // A user without a pay password is sent to set one. When they return, onResume
                // calls getMyBalance and refreshes isHavePsw.
                if (!isHavePsw) {
                    ActivitySwitcher.startFragment(act, ChangePayPswFra.class);
                    return;
                }
                // The password typed into the dialog goes straight to balancePay; this fragment
                // does no checking of it.
                new InputPswDialogFra()
                        .setOnSuccessListener(new InputPswDialogFra.OnSuccessListener() {
                            @Override
                            public void onSuccess(String pswd) {
                                balancePay(pswd);
                            }
                        })
                        .show(getActivity().getSupportFragmentManager(), "Menu");
                break;
            case "jf":
                // Points needed are the amount times 10000. For example, paymoney "2.5" needs at
                // least 25000 points, and a lower integral stops with a toast.
                String needIntegral = BigDecimalUtils.multiply(paymoney, "10000").toString();
                if (BigDecimalUtils.compare(integral, needIntegral) < 0) {
                    ToastUtil.show(getResources().getString(R.string.jfbz));
                    return;
                }
                integralPay();
                break;
        }

    }

    /**
     * 微信支付
     */
    private void wxPay() {
        // The server is asked for WeChat prepay data (payType "3"). This method gives no success
        // feedback; completion comes back through onPay.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        if (type == 1) {
            params.put("orderNumberMain", ordernum);
        } else {
            params.put("orderId", ordernum);
        }
        params.put("payType", "3");
        mOkHttpHelper.post_json(getContext(), payUrl, params, new SpotsCallBack<WxPayBean>(mContext) {

            @Override
            public void onSuccess(Response response, WxPayBean resultBean) {
                // Every signing field comes from the server response; only packageValue is a fixed
                // string here. sendReq hands the request to the WeChat app.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                PayReq request = new PayReq();
                request.appId = resultBean.getBody().getAppid();
                request.partnerId = resultBean.getBody().getPartnerid();
                request.prepayId = resultBean.getBody().getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = resultBean.getBody().getNoncestr();
                request.timeStamp = resultBean.getBody().getTimestamp();
                request.sign = resultBean.getBody().getSign();
                api.sendReq(request);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 阿里支付
     */
    private void aliPay() {
        // Requests Alipay order info (payType "4") from the same endpoint as the other methods.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        if (type == 1) {
            params.put("orderNumberMain", ordernum);
        } else {
            params.put("orderId", ordernum);
        }
        params.put("payType", "4");
        mOkHttpHelper.post_json(getContext(), payUrl, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The dialog covers the screen while the SDK's own screens run and is dismissed in
                // onResume.
                loadingDialog.show();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the user finishes in Alipay, so it runs on a new
                        // thread. Its result map is posted to mHandler so the UI work runs on the
                        // main thread.
                        PayTask alipay = new PayTask(act);
                        Map<String, String> result = alipay.payV2(resultBean.payInfo, true);
                        Message msg = new Message();
                        msg.obj = result;
                        msg.what = SDK_PAY_FLAG;

                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private static final int SDK_PAY_FLAG = 1;
    private ProgressDialog loadingDialog;
    /**
     * Receives the Alipay result map from the worker thread and turns it into a PayResult.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.e("handleMessage", msg.what + "");

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Only result status "9000" counts as success. Any other status does nothing
                    // beyond the log, and the user stays on this screen.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        ToastUtil.show(mContext.getResources().getString(R.string.zfcg));
                        // PaySuccessFra receives the order number and type; the same bundle is
                        // built on every success path.
                        Bundle bundle = new Bundle();
                        bundle.putString("ordernum", ordernum);
                        bundle.putInt("type", type);
                        if (type == 0) {//商城订单
                            EventBus.getDefault().post(new DoOrderEvent(3));
                        } else if (type == 2) {
                            xiazaiAlbum();
                            EventBus.getDefault().post(new NormalEvent("downLoad"));
                        } else if (type == 3) {

                            EventBus.getDefault().post(new NormalEvent("downLoad"));
                        }
                        ActivitySwitcher.startFragment(act, PaySuccessFra.class, bundle);
                        act.finishSelf();

                    }
                    break;
                }
            }
        }
    };

    /**
     * 余额支付
     */
    private void balancePay(String paypassword) {
        // Pays from the wallet (payType "1") and sends the password entered in the dialog.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        if (type == 1) {
            params.put("orderNumberMain", ordernum);
        } else {
            params.put("orderId", ordernum);
        }
        params.put("payType", "1");
        params.put("payPassword", paypassword);
        mOkHttpHelper.post_json(getContext(), payUrl, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean jsonBean) {
                // Only the balance and points paths post PayEvent(0); the Alipay and WeChat paths
                // do not.
                EventBus.getDefault().post(new PayEvent(0));
                ToastUtil.show(mContext.getResources().getString(R.string.zfcg));
                Bundle bundle = new Bundle();
                bundle.putString("ordernum", ordernum);
                bundle.putInt("type", type);
                if (type == 0) {//商城订单
                    EventBus.getDefault().post(new DoOrderEvent(3));
                } else if (type == 2) {
                    xiazaiAlbum();
                    EventBus.getDefault().post(new NormalEvent("downLoad"));
                } else if (type == 3) {

                    EventBus.getDefault().post(new NormalEvent("downLoad"));
                }
                ActivitySwitcher.startFragment(act, PaySuccessFra.class, bundle);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /**
     * 积分支付
     *
     */
    private void integralPay() {
        // Pays with points (payType "2"); there is no password step. The amount check has already
        // been done in pay().
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        if (type == 1) {
            params.put("orderNumberMain", ordernum);
        } else {
            params.put("orderId", ordernum);
        }
        params.put("payType", "2");
        mOkHttpHelper.post_json(getContext(), payUrl, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean jsonBean) {
                EventBus.getDefault().post(new PayEvent(0));
                ToastUtil.show(mContext.getResources().getString(R.string.zfcg));
                Bundle bundle = new Bundle();
                bundle.putString("ordernum", ordernum);
                bundle.putInt("type", type);
                if (type == 0) {//商城订单
                    EventBus.getDefault().post(new DoOrderEvent(3));
                } else if (type == 2) {
                    xiazaiAlbum();
                    EventBus.getDefault().post(new NormalEvent("downLoad"));
                } else if (type == 3) {

                    EventBus.getDefault().post(new NormalEvent("downLoad"));
                }
                ActivitySwitcher.startFragment(act, PaySuccessFra.class, bundle);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Runs on the main thread. This subscriber also receives the NormalEvent("downLoad") that this
     * fragment posts, and the string check makes it ignore that event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPay(NormalEvent payEvent) {
        if (payEvent.event.equals("WxPaySuccess")) {
            Bundle bundle = new Bundle();
            bundle.putString("ordernum", ordernum);
            bundle.putInt("type", type);
            if (type == 0) {//商城订单
                EventBus.getDefault().post(new DoOrderEvent(3));
            } else if (type == 2) {
                xiazaiAlbum();
                EventBus.getDefault().post(new NormalEvent("downLoad"));
            } else if (type == 3) {

                EventBus.getDefault().post(new NormalEvent("downLoad"));
            }
            ActivitySwitcher.startFragment(act, PaySuccessFra.class, bundle);
            act.finishSelf();
        }
    }


    /**
     * 购买后下载专辑
     */
    private void xiazaiAlbum() {
        // Asks the server to download the album chapters just bought. It uses the uid saved in
        // preferences, and every callback is empty, so the outcome is never shown. It is only
        // called when type is 2, the one case where albumId and the chapter range are set.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        params.put("albumId", albumId);
        params.put("startChapter", startChapter);
        params.put("endChapter", endChapter);
        params.put("sortType", "0");
        OkHttpHelper.getInstance().post_json(getContext(), Url.xiazaiAlbum, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }


            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the Alipay SDK resumes this fragment, so the dialog shown in aliPay is
        // closed here.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Refreshing on every resume means a recharge made from tvCharge, or a password set in
        // ChangePayPswFra, shows up when the user returns.
        getMyBalance();
    }

    @Override
    public void onDestroyView() {
        // Undoes the two setup steps from onCreateView and initView. Leaving either in place would
        // keep the fragment registered on the bus or holding views after they are gone.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
