/*
 * Binds a new phone number to the account. The get-code button asks the server to send a
 * verification code to the current number held in AppConsts.userPhone and starts a countdown on
 * that button. The confirm button validates the login password, the code and the new number, then
 * posts them with the password MD5-encoded. A successful change ends the session: the stored uid
 * is blanked, a logout event goes out on EventBus, the login screen opens flagged as a logout and
 * the current activity finishes.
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
import com.dorrivik.baselibrary.utils.Md5;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtils;
import com.dorrivik.baselibrary.utils.TimerUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机号
 */
public class ChangePhoneFra extends TitleFragment {

    @BindView(R.id.etPsw)
    EditText etPsw;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etNewPhone)
    EditText etNewPhone;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    Unbinder unbinder;

    @Override
    public String getTitleName() {
        return "绑定新手机号";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_change_phone, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // Overrides the title from getTitleName with the resource string.
        act.titleTv.setText(getResources().getString(R.string.bdsjh));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePhone();
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getValidateCode();
            }
        });
    }

    /**
     * The code is requested for the account's current number, not the one typed in etNewPhone, so
     * that field may still be empty at this point.
     */
    private void getValidateCode() {

        Map<String, Object> param = new HashMap<>();
        param.put("phone", AppConsts.userPhone);
        mOkHttpHelper.post_json(mContext, Url.getValidateCode, param, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A new TimerUtil is created on each success and drives the countdown on
                // tvGetCode.
                TimerUtil mTimerUtil = new TimerUtil(tvGetCode, mContext);
                mTimerUtil.timers();
                ToastUtil.show(getResources().getString(R.string.yzmyfsqzycs));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On failure a generic network-error toast is shown and no countdown starts.
                ToastUtil.show(getString(R.string.httperror));
            }

        });
    }

    /**
     * The checks run in order and stop at the first empty or invalid field. Only the new number's
     * format is checked, with StringUtils.isMobile; the code and password only need to be
     * non-empty.
     */
    private void updatePhone() {
        if (TextUtils.isEmpty(etPsw.getText())) {
            ToastUtil.show(mContext.getResources().getString(R.string.qsrdlmm));
            return;
        }
        if (TextUtils.isEmpty(etCode.getText())) {
            ToastUtil.show(mContext.getResources().getString(R.string.qsryzm));
            return;
        }

        if (TextUtils.isEmpty(etNewPhone.getText())) {
            ToastUtil.show(mContext.getResources().getString(R.string.qsrxbdsjh));
            return;
        }

        if (!StringUtils.isMobile(etNewPhone.getText().toString())) {
            ToastUtil.show("输入的手机号格式不正确");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("loginPass", Md5.encode(etPsw.getText().toString()));
        params.put("phone", etNewPhone.getText().toString());
        params.put("code", etCode.getText().toString());
        mOkHttpHelper.post_json(getContext(), Url.updatePhone, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // Blanks the saved uid and broadcasts 'logout' to EventBus subscribers before the
                // login screen opens.
                SharePrefUtil.saveString(mContext, "uid", "");
                EventBus.getDefault().post(new NormalEvent("logout"));

                Bundle bundle = new Bundle();
                bundle.putBoolean("isLogout", true);

                // Starts LoginFra with isLogout set to true in its arguments; finish then closes
                // this activity so it is not left beneath the login screen.
                ActivitySwitcher.startFragment(act, LoginFra.class, bundle);

                act.finish();
            }

            // This override is empty, so a failed update leaves the user logged in with the fields
            // as typed.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
