/*
 * Reads a phone number and a password, checks that neither is empty, and posts them to
 * Url.userLogin with the password passed through Md5.encode. On success the returned uid is saved
 * in shared preferences under "uid" and copied, with the phone, into static fields of AppConsts;
 * the hosting activity is then closed. A failed check shows a toast and sends nothing.
 */
package com.dorrivik.zmlm.ui.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.Md5;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.Response;

/**
 * Login with phone number and password; the member's id is kept as the preference "uid".
 */
public class LoginFra extends TitleFragment {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPsw)
    EditText etPsw;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    Unbinder unbinder;

    @Override
    public String getTitleName() {
        return getString(R.string.login);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_login, container, false);
        // The binding is released in onDestroyView, so the bound views are only valid between
        // these two calls.
        unbinder = ButterKnife.bind(this, rootView);
        tvLogin.setOnClickListener(v -> login());
        return rootView;
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        // Only the phone is trimmed; spaces in the password are kept as part of it.
        String psw = etPsw.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.input_phone));
            return;
        }
        if (StringUtil.isEmpty(psw)) {
            ToastUtil.show(getString(R.string.input_psw));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The password goes out as the result of Md5.encode, not as typed.
        params.put("loginPass", Md5.encode(psw));
        mOkHttpHelper.post_json(mContext, Url.userLogin, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The uid is saved twice: in preferences, which outlive the process, and in
                // AppConsts.userId for code running now.
                SharePrefUtil.saveString(mContext, "uid", resultBean.uid);
                AppConsts.userId = resultBean.uid;
                AppConsts.userPhone = phone;
                ToastUtil.show(getString(R.string.login_success));
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
