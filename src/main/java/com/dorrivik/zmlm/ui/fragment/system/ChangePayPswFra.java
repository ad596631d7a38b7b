/*
 * Lets the signed-in user set or change a six-digit payment password. When the view is built,
 * memberinfo asks the server for the user's info and records in isInfoLoaded and isHavePsw whether
 * a payment password already exists; when none exists, the old-password row is hidden and the
 * title changes. The confirm button reads those two flags. Before the lookup has succeeded it only
 * repeats the lookup; after that it routes to updatepaypassword (old plus new password) or
 * addpaypassword (new password only). Both methods validate the fields, MD5-encode the passwords
 * with Md5.encode and post them to the same resetPayPassword endpoint, closing the screen on
 * success.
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

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.Md5;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 更改支付密码
 */
public class ChangePayPswFra extends TitleFragment {

    @BindView(R.id.tvOld)
    TextView tvOld;
    @BindView(R.id.etOldPsw)
    EditText etOldPsw;
    @BindView(R.id.etNewPsw)
    EditText etNewPsw;
    @BindView(R.id.etNewPsw2)
    EditText etNewPsw2;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    Unbinder unbinder;

    /**
     * True when the last successful info lookup returned a non-empty payPassword; it decides
     * whether confirm sends an oldPass as well.
     */
    private boolean isHavePsw;
    /**
     * Stays false until memberinfo succeeds, so a tap on confirm before then, or after a failed
     * lookup, only retries the lookup and submits nothing.
     */
    private boolean isInfoLoaded;

    @Override
    public String getTitleName() {
        return "重置支付密码";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_change_psw_pay, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // Replaces the title from getTitleName with the change-password string; memberinfo may
        // replace it again once it knows no password is set.
        act.titleTv.setText(getResources().getString(R.string.zzzfmm));
        memberinfo();

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isInfoLoaded) {
                    memberinfo();
                    return;
                }
                if (isHavePsw) {
                    updatepaypassword();
                } else {
                    addpaypassword();
                }
            }
        });
    }

    /**
     * Posts the uid to Url.getInfo. Only the success path touches the flags and views; onError is
     * empty, so a failed call leaves isInfoLoaded false.
     */
    private void memberinfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.getInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                isInfoLoaded = true;
                if (StringUtil.isNoEmpty(resultBean.payPassword)) {
                    isHavePsw = true;
                } else {
                    isHavePsw = false;
                }

                // Only the no-password case changes the views; when a password is set, the
                // old-password row keeps whatever visibility the layout gives it.
                if (!isHavePsw) {
                    tvOld.setVisibility(View.GONE);
                    etOldPsw.setVisibility(View.GONE);
                    act.titleTv.setText(mContext.getResources().getString(R.string.szzfmm));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Used when no payment password exists. The checks run in order and stop at the first failure,
     * showing the field's hint when a field is empty. For example, new and confirm both '12345'
     * pass the empty checks but fail the length check, while '123456' and '123457' fail the match
     * check. Only the new password is hashed and sent, as newPass.
     */
    private void addpaypassword() {
        if (TextUtils.isEmpty(etNewPsw.getText().toString())) {
            ToastUtil.show(etNewPsw.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(etNewPsw2.getText().toString())) {
            ToastUtil.show(etNewPsw2.getHint().toString());
            return;
        }
        // Only the first field's length is checked; the equality check that follows then forces
        // the confirmation to six characters too.
        if (etNewPsw.getText().toString().length() != 6) {
            ToastUtil.show(mContext.getResources().getString(R.string.zfmmbxlw));
            return;
        }
        if (!etNewPsw.getText().toString().equals(etNewPsw2.getText().toString())) {
            ToastUtil.show(mContext.getResources().getString(R.string.mmsrbyz));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("newPass", Md5.encode(etNewPsw.getText().toString()));
        mOkHttpHelper.post_json(getContext(), Url.resetPayPassword, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Used when a payment password exists. It runs the same checks as addpaypassword with the
     * old-password field required first, then sends oldPass and newPass, both MD5-encoded, to the
     * same endpoint.
     */
    private void updatepaypassword() {
        if (TextUtils.isEmpty(etOldPsw.getText().toString())) {
            ToastUtil.show(etOldPsw.getHint().toString());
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
        if (etNewPsw.getText().toString().length() != 6) {
            ToastUtil.show(mContext.getResources().getString(R.string.zfmmbxlw));
            return;
        }
        if (!etNewPsw.getText().toString().equals(etNewPsw2.getText().toString())) {
            ToastUtil.show(mContext.getResources().getString(R.string.mmsrbyz));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("oldPass", Md5.encode(etOldPsw.getText().toString()));
        params.put("newPass", Md5.encode(etNewPsw.getText().toString()));
        mOkHttpHelper.post_json(getContext(), Url.resetPayPassword, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Unlike addpaypassword, success here shows a toast before the screen closes.
                ToastUtil.show(mContext.getResources().getString(R.string.chenggong));
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
