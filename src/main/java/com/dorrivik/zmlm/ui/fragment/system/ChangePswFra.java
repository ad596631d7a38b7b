/*
 * Changes the login password. The confirm button runs resetLoginPassword, which requires the
 * current password and the new one typed twice. It MD5-encodes the old and new values with
 * MD5Util.md5Encode and posts them with the uid to Url.resetLoginPassword; on success the screen
 * closes.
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

import cc.shinichi.library.tool.text.MD5Util;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 重置登录密码
 */
public class ChangePswFra extends TitleFragment {

    @BindView(R.id.etPsw)
    EditText etPsw;
    @BindView(R.id.etNewPsw)
    EditText etNewPsw;
    @BindView(R.id.etNewPsw2)
    EditText etNewPsw2;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    Unbinder unbinder;

    @Override
    public String getTitleName() {
        return "重置登录密码";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_change_psw, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // Overrides the title from getTitleName with the resource string.
        act.titleTv.setText(getResources().getString(R.string.czdlmm));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetLoginPassword();
            }
        });
    }

    /**
     * The checks stop at the first failure, and an empty field shows its own hint as the message.
     * Unlike the payment password, no length rule applies, so any non-empty matching pair is sent,
     * for example 'abc' typed twice.
     */
    private void resetLoginPassword() {
        if (TextUtils.isEmpty(etPsw.getText().toString())) {
            ToastUtil.show(etPsw.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(etNewPsw.getText().toString())) {
            ToastUtil.show(etNewPsw.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(etNewPsw2.getText().toString())) {
            ToastUtil.show(etNewPsw2.getHint().toString());
            return;
        }

        if (!etNewPsw.getText().toString().equals(etNewPsw2.getText().toString())) {
            ToastUtil.show(mContext.getResources().getString(R.string.mmsrbyz));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // Hashed with MD5Util.md5Encode rather than the Md5.encode helper that the other password
        // screens here use.
        params.put("oldPass", MD5Util.md5Encode(etPsw.getText().toString()));
        params.put("newPass", MD5Util.md5Encode(etNewPsw.getText().toString()));
        mOkHttpHelper.post_json(mContext, Url.resetLoginPassword, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                act.finishSelf();
            }

            // This override is empty, so on failure the screen stays open with the typed values.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
