/*
 * Shows customer-service contact details and lets the user copy or call them. On creation getKefu
 * fetches the phone, weixin value and service hours with an empty request and fills the three text
 * views. The fragment is its own click listener: the phone icon dials the shown number after a
 * CALL_PHONE permission check, and the copy button puts the weixin text on the clipboard.
 * Permission results are handed to EasyPermissions so that, once the permission is granted, the
 * annotated requiresPermission runs again and places the call.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.TellUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的客服
 */
public class KfFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.ivPhone)
    ImageView ivPhone;
    @BindView(R.id.tvWeixin)
    TextView tvWeixin;
    @BindView(R.id.tvCopy)
    TextView tvCopy;
    @BindView(R.id.tvTimes)
    TextView tvTimes;
    Unbinder unbinder;

    @Override
    public String getTitleName() {
        return "我的客服";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_kf, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.kefu));

        tvCopy.setOnClickListener(this);
        ivPhone.setOnClickListener(this);

        getKefu();
    }

    private void getKefu() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.getKefu, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                tvPhone.setText(resultBean.phone);
                tvWeixin.setText(resultBean.weixin);
                // The hours are joined as startTime-endTime; for example, 9:00 and 18:00 give
                // '9:00-18:00'.
                tvTimes.setText(resultBean.startTime + "-" + resultBean.endTime);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPhone:
                // With no text in tvPhone, a toast is shown and no permission is requested.
                if (!TextUtils.isEmpty(tvPhone.getText())) {
                    requiresPermission();
                } else {
                    ToastUtil.show("暂无电话信息");
                }

                break;
            case R.id.tvCopy:
                // Copies whatever tvWeixin currently shows, even when it is empty.
                ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", tvWeixin.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(mContext.getResources().getString(R.string.fzcg));
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions lets it invoke the
        // @AfterPermissionGranted(1005) method after the user grants the request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Request code 1005 ties this method to the request below. Whether called directly or by
     * EasyPermissions after a grant, it either dials the number with TellUtil or asks for
     * CALL_PHONE with the rationale text.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // Already have permission, do the thing
            TellUtil.tell(mContext, tvPhone.getText().toString());
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "使用此功能需要电话权限，是否请求权限？",
                    1005, perms);
        }
    }
}
