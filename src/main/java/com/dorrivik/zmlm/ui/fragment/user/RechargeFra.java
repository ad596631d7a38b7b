/*
 * Lets the user pick or type a top-up amount and choose a payment method, then creates a recharge
 * order and pays it through Alipay or WeChat. The amount is held in selectPosition and etMoney,
 * the method in payMethod, and refresh enables the charge button only when both are set. The
 * button runs memberRecharge, which creates the order on Url.chongzhiCreateOrder, stores its id in
 * ordernum and calls pay, which routes to aliPay or wxPay by payMethod. Alipay results come back
 * through mHandler and WeChat results through a NormalEvent handled in onPay; either success shows
 * a toast and calls act.finishSelf.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.flowlayout.SpaceItemDecoration;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.DisplayUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MoneyChargeAdapter;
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

public class RechargeFra extends TitleFragment {

    @BindView(R.id.rvMoney)
    RecyclerView rvMoney;

    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.cb_Balance)
    CheckBox cbBalance;

    @BindView(R.id.llBalance)
    LinearLayout llBalance;
    @BindView(R.id.cb_Alipay)
    CheckBox cbAlipay;
    @BindView(R.id.cb_WeChat)
    CheckBox cbWeChat;

    @BindView(R.id.etMoney)
    EditText etMoney;

    @BindView(R.id.tvCharge)
    TextView tvCharge;


    /**
     * Preset amounts shown as grid items; selectPosition indexes into this list.
     */
    private List<String> moneys = new ArrayList<>();

    MoneyChargeAdapter adapter;

    /**
     * Index of the chosen preset amount, or -1 when none is chosen or an amount has been typed.
     */
    private int selectPosition = -1;
    /**
     * payMethod is "alipay", "wechat" or "balance". It is null until a box is checked, and it is
     * cleared again when the box for the current method is unchecked.
     */
    private String ordernum, payMethod, money;

    Unbinder unbinder;
    /**
     * Value of msg.what that tags an Alipay result; handleMessage acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Shown while the Alipay SDK runs, and dismissed in onResume when the fragment comes back to
     * the foreground.
     */
    private ProgressDialog loadingDialog;

    /**
     * Created without an explicit Looper, so it handles messages on the thread that constructs the
     * fragment. aliPay's worker thread sends the pay result here, so the toast and finishSelf run
     * on that thread rather than on the worker.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            Log.e("handleMessage", msg.what + "");
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2, and PayResult reads the result
                    // and status from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" is treated as a completed payment. Any other
                    // status shows the failure toast and leaves the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show("充值成功！");
                        act.finishSelf();
                    } else {
                        ToastUtil.show("支付失败！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public String getTitleName() {
        return "充值";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_recharge, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.chongzhi));
        // Paired with unregister in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so a recreated view relies on that pairing.
        EventBus.getDefault().register(this);
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("处理中，请稍候...");
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        moneys.add("10");
        moneys.add("30");
        moneys.add("50");
        moneys.add("100");
        moneys.add("200");
        moneys.add("300");

        adapter = new MoneyChargeAdapter(moneys);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Choosing a preset clears the typed amount, so only one source of the amount is
                // active.
                selectPosition = position;
                adapter.setSelectPosition(selectPosition);
                // This setText("") fires afterTextChanged with empty text, which the watcher
                // skips, so the selection just made survives.
                etMoney.setText("");
                refresh();
            }
        });

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing an amount drops any preset selection. Empty text is skipped so that
                // clearing the field does not undo a grid choice.
                if (!TextUtils.isEmpty(editable)) {
                    selectPosition = -1;
                    adapter.setSelectPosition(selectPosition);
                    refresh();
                }
            }
        });
        // Three columns, so the preset amounts are laid out in rows of three.
        rvMoney.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvMoney.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(mContext, 5)));
        rvMoney.setAdapter(adapter);

        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking one box unchecks the other two. payMethod is set first, so when those
                // boxes report false, their else-if branch sees a different method and leaves
                // payMethod alone. Unchecking the current box directly clears payMethod to null.
                if (b) {
                    payMethod = "alipay";
                    cbWeChat.setChecked(false);
                    cbBalance.setChecked(false);
                } else if ("alipay".equals(payMethod)) {
                    payMethod = null;
                }
                refresh();
            }
        });

        cbWeChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payMethod = "wechat";
                    cbAlipay.setChecked(false);
                    cbBalance.setChecked(false);
                } else if ("wechat".equals(payMethod)) {
                    payMethod = null;
                }
                refresh();
            }
        });
        cbBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payMethod = "balance";
                    cbAlipay.setChecked(false);
                    cbWeChat.setChecked(false);
                } else if ("balance".equals(payMethod)) {
                    payMethod = null;
                }
                refresh();
            }
        });

        tvCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                memberRecharge();
            }
        });
    }

    /**
     * 会员充值
     */
    private void memberRecharge() {
        // Resolve the amount from the preset selection first, then from the typed text, which wins
        // when both are present.
        if (selectPosition != -1) {
            money = moneys.get(selectPosition);
        }
        if (!TextUtils.isEmpty(etMoney.getText())) {
            money = etMoney.getText().toString();
        }
        // The button is normally disabled by refresh in these cases, but the amount and method are
        // still checked before any request.
        if (StringUtil.isEmpty(money)) {
            ToastUtil.show("请输入或选择充值金额");
            return;
        }

        if (payMethod == null) {
            ToastUtil.show("请选择支付方式！");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("money", money);
        // The order is created first because both payment calls need its orderId, so pay runs only
        // from onSuccess.
        mOkHttpHelper.post_json(getContext(), Url.chongzhiCreateOrder, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ordernum = resultBean.orderId;
                pay();

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    /**
     * Routes the order stored in ordernum to the payment call that matches payMethod.
     */
    private void pay() {
        if (payMethod == null) {
            ToastUtil.show("请选择支付方式！");
            return;
        }
        switch (payMethod) {
            case "alipay":
                aliPay();
                break;
            case "wechat":
                wxPay();
                break;
            case "balance":
                break;

            default:
                break;
        }
    }

    /**
     * 微信支付
     */
    private void wxPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // payType "1" selects WeChat on the shared chongzhiOrderPay endpoint, while aliPay sends
        // "2".
        params.put("payType", "1");
        params.put("orderId", ordernum);

        mOkHttpHelper.post_json(getContext(), Url.chongzhiOrderPay, params, new SpotsCallBack<WxPayBean>(mContext) {
            @Override
            public void onSuccess(Response response, WxPayBean resultBean) {
                // The request fields are copied from the server's response body, and packageValue
                // is the fixed "Sign=WXPay" string. The outcome is not reported here but through
                // the "WxPaySuccess" event handled in onPay.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                PayReq req = new PayReq();
                req.appId = resultBean.getBody().getAppid();
                req.partnerId = resultBean.getBody().getPartnerid();
                req.prepayId = resultBean.getBody().getPrepayid();
                req.packageValue = "Sign=WXPay";
                req.nonceStr = resultBean.getBody().getNoncestr();
                req.timeStamp = resultBean.getBody().getTimestamp();
                req.sign = resultBean.getBody().getSign();
                api.sendReq(req);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 支付宝支付
     */
    private void aliPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("payType", "2");
        params.put("orderId", ordernum);

        mOkHttpHelper.post_json(getContext(), Url.chongzhiOrderPay, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // payV2 is called on a new thread rather than in this callback. The dialog stays
                // up until onResume dismisses it.
                loadingDialog.show();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(act);
                        Map<String, String> result = alipay.payV2(resultBean.payInfo, true);

                        Message msg = new Message();
                        msg.obj = result;
                        msg.what = SDK_PAY_FLAG;

                        // The result map is handed to mHandler instead of being handled on this
                        // worker thread.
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

    /**
     * 刷新状态
     */
    private void refresh() {
        // Enables the button only when an amount exists (a preset or non-empty text) and a method
        // is chosen. For example, preset 30 with no method keeps it disabled.
        if ((selectPosition != -1 || !TextUtils.isEmpty(etMoney.getText())) && payMethod != null) {
            tvCharge.setEnabled(true);
        } else {
            tvCharge.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPay(NormalEvent payEvent) {
        // Only the "WxPaySuccess" event closes the screen; any other NormalEvent value is ignored.
        if (payEvent.event.equals("WxPaySuccess")) {
            ToastUtil.show("充值成功！");
            act.finishSelf();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the payment app resumes the fragment, so the loading dialog is closed
        // here.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in initView; unbind then clears the fields bound in onCreateView.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
