/*
 * Both actions share one check of the typed phone. Asking for a code posts the phone to
 * Url.getValidateCode. Confirming posts the member id, the phone and the code to
 * Url.createUpdatePhone, then closes the screen. Each action reads the box again through newPhone,
 * so the phone confirmed may differ from the one the code went to, and the screen does not compare
 * them.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtils;
import com.dorrivik.baselibrary.utils.TimerUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * The creator's contact phone (创作者资料, Url.createUpdatePhone), confirmed by a code sent to the new
 * phone. The member's own login phone is ui.fragment.system.ChangePhoneFra (Url.updatePhone).
 */
public class ChangePhoneFra extends TitleFragment {

    /**
     * All three views are looked up once in onCreateView, before any click handler can read them.
     */
    private EditText etNewPhone, etCode;
    private TextView tvGetCode;

    @Override
    public String getTitleName() {
        return getString(R.string.bdsjh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_change_creator_phone, container, false);
        etNewPhone = rootView.findViewById(R.id.etNewPhone);
        etCode = rootView.findViewById(R.id.etCode);
        tvGetCode = rootView.findViewById(R.id.tvGetCode);
        tvGetCode.setOnClickListener(v -> getValidateCode());
        rootView.findViewById(R.id.tvConfirm).setOnClickListener(v -> createUpdatePhone());
        return rootView;
    }

    /** The new phone, or null after telling what is wrong with it. */
    private String newPhone() {
        // The text is trimmed first, so a phone of only spaces counts as empty and gets the
        // empty-phone message, not the format one.
        String phone = etNewPhone.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtil.show(getString(R.string.qsrxbdsjh));
            return null;
        }
        if (!StringUtils.isMobile(phone)) {
            ToastUtil.show("输入的手机号格式不正确");
            return null;
        }
        return phone;
    }

    /**
     * Sends a code to the phone in the box; nothing is sent if newPhone rejects it.
     */
    private void getValidateCode() {
        String phone = newPhone();
        if (phone == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        mOkHttpHelper.post_json(mContext, Url.getValidateCode, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The countdown on the button starts only after the server accepted the request,
                // so a failed send leaves the button ready to try again.
                new TimerUtil(tvGetCode, mContext).timers();
                ToastUtil.show(getString(R.string.yzmyfsqzycs));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void createUpdatePhone() {
        String phone = newPhone();
        if (phone == null) {
            return;
        }
        // The phone is checked before the code, so when both are wrong only the phone message
        // shows.
        if (etCode.getText().toString().trim().isEmpty()) {
            ToastUtil.show(getString(R.string.qsryzm));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("phone", phone);
        // The code is sent trimmed, matching the emptiness check above.
        params.put("code", etCode.getText().toString().trim());
        mOkHttpHelper.post_json(mContext, Url.createUpdatePhone, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(getString(R.string.xgwc));
                // Closing the host activity on success returns to the screen that opened this one.
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
