/*
 * Re-verifies the signed-in user with an SMS code before a sensitive action. The phone shown and
 * the phone sent in both requests come from AppConsts.userPhone, so the field is display only. The
 * flow runs in order: get-code sends a code and starts a countdown, then next checks the typed
 * code on the server. The "type" argument, read once in initView, decides what a passed check
 * leads to: the login-password screen, the payment-password screen, or a confirm dialog whose
 * accept posts the account-cancellation request and returns to login.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.TimerUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.ui.dialog.HintDialog;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 验证身份ui界面
 */
public class YzsfFra extends TitleFragment {
    /**
     * Bound as a TextView and filled once from AppConsts.userPhone; nothing typed or shown here is
     * ever read back into a request.
     */
    @BindView(R.id.etPhone)
    TextView etPhone;//电话
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;//获取验证码
    @BindView(R.id.etCode)
    EditText etCode;//验证码
    @BindView(R.id.tvNext)
    TextView tvNext;//下一步
    Unbinder unbinder;
    /**
     * Action selector from the arguments: 0 leads to the login-password change, 1 to the
     * payment-password change, 3 to account cancellation.
     */
    int type;

    @Override
    public String getTitleName() {
        return "验证身份";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_yzsf, container, false);
        // Binding has to run before initView, because initView reads and wires the bound views at
        // once.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.yzsf));
        etPhone.setText(AppConsts.userPhone);
        // getArguments() must be non-null here or this line throws; Bundle.getInt gives 0 for a
        // missing key, so a caller that omits "type" lands on the login-password path.
        type = getArguments().getInt("type");
        //下一步
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPhoneCode();
            }
        });
        //获取验证码
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValidateCode();
            }
        });
    }

    /*获取验证码*/
    private void getValidateCode() {
        Map<String, Object> param = new HashMap<>();
        param.put("phone", AppConsts.userPhone);
        mOkHttpHelper.post_json(mContext, Url.getValidateCode, param, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                //倒计时
                TimerUtil mTimerUtil = new TimerUtil(tvGetCode, mContext);
                mTimerUtil.timers();
                ToastUtil.show(getResources().getString(R.string.yzmyfsqzycs));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.show(getString(R.string.httperror));
            }
        });
    }


    /*验证手机验证码*/
    private void checkPhoneCode() {
        // TextUtils.isEmpty rejects null and "" only; a code of spaces passes this check and is
        // left to the server to refuse.
        if (TextUtils.isEmpty(etCode.getText())) {
            ToastUtil.show(mContext.getResources().getString(R.string.qsryzm));
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("phone", AppConsts.userPhone);
        // The code goes out as typed, untrimmed, paired with the same global phone number the send
        // request used.
        param.put("code", etCode.getText().toString());
        mOkHttpHelper.post_json(mContext, Url.checkPhoneCode, param, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Values other than 0, 1 and 3 match no case, so for them a correct code is
                // accepted and nothing further happens.
                switch (type) {
                    case 0://修改登录密码
                        ActivitySwitcher.startFragment(act, ChangePswFra.class);
                        break;
                    case 1://修改支付密码
                        ActivitySwitcher.startFragment(act, ChangePayPswFra.class);
                        break;
                    case 3://注销
                        // Cancellation takes a second confirmation: only onRightClickListener
                        // calls logout, and the left callback is empty.
                        new HintDialog(mContext, "您确定要注销账号吗？", "取消", "确定", new HintDialog.OnClick() {
                            @Override
                            public void onRightClickListener() {
                                logout();
                            }

                            @Override
                            public void onLeftClickListener() {

                            }
                        }).show();
                        break;
                }
            }

            // Empty override, so this fragment itself shows nothing when the code check fails.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    /*注销账号*/
    private void logout() {
        Map<String, Object> param = new HashMap<>();
        // The cancellation request is keyed by the inherited userId, not by the phone number that
        // was just verified.
        param.put("uid", userId);
        mOkHttpHelper.post_json(mContext, Url.logout, param, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Order matters: the stored uid is cleared first, then the "logout" event goes to
                // any subscribers, then LoginFra opens with isLogout=true, and finally this
                // activity finishes so back cannot return here.
                SharePrefUtil.saveString(mContext, "uid", "");
                EventBus.getDefault().post(new NormalEvent("logout"));
                Bundle bundle = new Bundle();
                bundle.putBoolean("isLogout", true);
                ActivitySwitcher.startFragment(act, LoginFra.class, bundle);
                act.finish();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

}
