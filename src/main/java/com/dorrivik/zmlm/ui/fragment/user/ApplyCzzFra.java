package com.dorrivik.zmlm.ui.fragment.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.imageloader.GlideEngine;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 申请成为创作者: the application (name, phone, ID number, three pictures of the ID card, intro) and,
 * once one is sent, its state: under review, approved, or refused with the reason. A refused one
 * is sent again (Url.applyCreatorTwo) from the same form; one under review or approved is only
 * shown.
 */
public class ApplyCzzFra extends TitleFragment {
    private static final int PICK = 1005;

    private EditText etName, etPhone, etIdcard, etJianjie;
    private TextView tvState, tvReason, tvSubmit;
    private final TextView[] photoViews = new TextView[3];
    /** The uploaded pictures: the card's front, its back, held in the hand. */
    private final String[] photos = {"", "", ""};
    private boolean applied;
    private int picking;

    @Override
    public String getTitleName() {
        return getString(R.string.sqcwczz);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_apply_czz, container, false);
        etName = rootView.findViewById(R.id.etName);
        etPhone = rootView.findViewById(R.id.etPhone);
        etIdcard = rootView.findViewById(R.id.etIdcard);
        etJianjie = rootView.findViewById(R.id.etJianjie);
        tvState = rootView.findViewById(R.id.tvState);
        tvReason = rootView.findViewById(R.id.tvReason);
        tvSubmit = rootView.findViewById(R.id.tvSubmit);
        int[] ids = {R.id.tvPositive, R.id.tvReverse, R.id.tvShouchi};
        for (int i = 0; i < ids.length; i++) {
            int which = i;
            photoViews[i] = rootView.findViewById(ids[i]);
            photoViews[i].setOnClickListener(v -> {
                picking = which;
                requiresPermission();
            });
        }
        tvSubmit.setOnClickListener(v -> apply());
        getApplyCreator();
        return rootView;
    }

    /** The application on file, if any, with its state. */
    private void getApplyCreator() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(mContext, Url.getApplyCreator, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean rb) {
                applied = StringUtil.isNoEmpty(rb.createDate);
                if (!applied) {
                    return;
                }
                etName.setText(rb.name);
                etPhone.setText(rb.phone);
                etIdcard.setText(rb.idcard);
                etJianjie.setText(rb.jianjie);
                String[] urls = {rb.idcardPositive, rb.idcardReverse, rb.idcardShouchi};
                for (int i = 0; i < urls.length; i++) {
                    if (StringUtil.isNoEmpty(urls[i])) {
                        photoPicked(i, urls[i]);
                    }
                }
                showState(rb.creatorState, rb.jujueReason);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /** State "0" approved, "3" under review, "2" refused (to send again). */
    private void showState(String state, String reason) {
        rootView.findViewById(R.id.llState).setVisibility(View.VISIBLE);
        tvState.setText(getString("0".equals(state) ? R.string.shtg : "3".equals(state) ? R.string.shz : R.string.shjj));
        tvReason.setText(reason);
        tvSubmit.setVisibility("2".equals(state) ? View.VISIBLE : View.GONE);
        if ("0".equals(state)) {
            AppConsts.isCreator = "1";
        }
    }

    private void apply() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("name", etName.getText().toString().trim());
        params.put("phone", etPhone.getText().toString().trim());
        params.put("idcard", etIdcard.getText().toString().trim());
        params.put("idcardPositive", photos[0]);
        params.put("idcardReverse", photos[1]);
        params.put("idcardShouchi", photos[2]);
        params.put("jianjie", etJianjie.getText().toString().trim());
        mOkHttpHelper.post_json(mContext, applied ? Url.applyCreatorTwo : Url.applyCreator, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean rb) {
                applied = true;
                ToastUtil.show(getString(R.string.tjcg));
                showState(rb.creatorState, rb.jujueReason);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @AfterPermissionGranted(PICK)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .maxSelectNum(1)
                    .isSingleDirectReturn(true)
                    .isCamera(true)
                    .compress(true)
                    .forResult(picking);
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储和照相机权限，是否请求权限？", PICK, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode != Activity.RESULT_OK || requestCode > 2) {
            return;
        }
        List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
        if (ListUtil.isEmpty(picked)) {
            return;
        }
        LocalMedia media = picked.get(0);
        String path = StringUtil.isNoEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
        Map<String, List<File>> files = new HashMap<>();
        files.put("file", Collections.singletonList(new File(path)));
        mOkHttpHelper.uploadFile(mContext, Url.uploadmanyFile, files, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean rb) {
                if (rb.objects != null) {
                    photoPicked(requestCode, rb.objects.get(0));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    /** A picture of the card is in: its button turns to the main colour. */
    private void photoPicked(int which, String url) {
        photos[which] = url;
        photoViews[which].setBackgroundResource(R.color.main_color);
        photoViews[which].setTextColor(getResources().getColor(R.color.white));
    }
}
