/*
 * onCreateView loads the profile from Url.getInfo to fill the head picture, nickname and phone,
 * and keeps the picture URL in headimg. Tapping the head area asks for the permissions in
 * PhotoUpload.PERMS if they are missing, then opens the picker. The picked photo is uploaded and
 * its URL replaces headimg. Save posts nickname and headimg to Url.updateInfo and, on success,
 * copies them into AppConsts before closing.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.utils.PhotoUpload;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人资料: my head picture and nickname (and my phone, shown); save sends them (Url.updateInfo).
 */
public class UserInfoFra extends TitleFragment {
    private static final int PICK = 1005;

    private ImageView ivHead;
    private EditText etNickname;
    /**
     * The URL sent on save: first the one from getInfo, then the last one uploaded. It stays null
     * until either arrives.
     */
    private String headimg;

    @Override
    public String getTitleName() {
        return getString(R.string.grzl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_user_info, container, false);
        ivHead = rootView.findViewById(R.id.ivHead);
        etNickname = rootView.findViewById(R.id.etNickname);
        rootView.findViewById(R.id.llHead).setOnClickListener(v -> requiresPermission());
        rootView.findViewById(R.id.tvSave).setOnClickListener(v -> save());
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(mContext, Url.getInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean info) {
                // The loaded URL is kept, so saving without picking a new photo sends the current
                // picture back unchanged.
                headimg = info.headimg;
                GlideUtil.setHeadImag(mContext, headimg, ivHead);
                etNickname.setText(info.nickname);
                ((TextView) rootView.findViewById(R.id.tvPhone)).setText(PhoneNumUtils.hindMiddle(info.phone));
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
        return rootView;
    }

    private void save() {
        String nickname = etNickname.getText().toString().trim();
        // The nickname must not be blank after trimming; the field's hint is used as the message.
        if (nickname.isEmpty()) {
            ToastUtil.show(etNickname.getHint().toString());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("nickname", nickname);
        // A null or empty headimg is sent as "", for example when getInfo has not answered yet.
        params.put("headimg", StringUtil.isEmpty(headimg) ? "" : headimg);
        mOkHttpHelper.post_json(mContext, Url.updateInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The app-wide name and icon change only after the server accepted them.
                AppConsts.userName = nickname;
                AppConsts.userIcon = headimg;
                ToastUtil.show(getString(R.string.xgwc));
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @AfterPermissionGranted(PICK)
    private void requiresPermission() {
        // With every permission already held, the picker opens at once. Otherwise the prompt is
        // shown, and on grant this method runs again through the annotation.
        if (EasyPermissions.hasPermissions(mContext, PhotoUpload.PERMS)) {
            PhotoUpload.pick(this, 1, 0);
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储和照相机权限，是否请求权限？", PICK, PhotoUpload.PERMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with RESULT_OK, data and request code 0 is handled; a cancelled pick
        // changes nothing.
        if (data == null || resultCode != Activity.RESULT_OK || requestCode != 0) {
            return;
        }
        PhotoUpload.upload(mContext, data, urls -> {
            // Only the first uploaded URL is used. The picture shows at once but reaches the
            // server only through save.
            headimg = urls.get(0);
            GlideUtil.setHeadImag(mContext, headimg, ivHead);
        });
    }
}
