package com.dorrivik.zmlm.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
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
 * 申请成为创作者: the application (name, phone, ID number, intro, three pictures of the ID card) and,
 * once one is sent, its state: under review, approved, or refused with the reason. A refused one
 * is sent again (the second application's URL) from the same form; one under review or approved is
 * only shown. ApplyShopFra is the same form for a shop.
 */
public class ApplyCzzFra extends TitleFragment {
    private static final int PICK = 1005;

    private TextView tvState, tvReason, tvSubmit;
    private TextView[] fields, photoViews;
    /** The uploaded pictures' addresses, in the order of photoKeys(). */
    private String[] photos;
    private boolean applied;
    private int picking;

    @Override
    public String getTitleName() {
        return getString(R.string.sqcwczz);
    }

    protected int layout() {
        return R.layout.fra_apply_czz;
    }

    /** The request's names of the form's text fields, and the fields. */
    protected String[] textKeys() {
        return new String[]{"name", "phone", "idcard", "jianjie"};
    }

    protected int[] textIds() {
        return new int[]{R.id.etName, R.id.etPhone, R.id.etIdcard, R.id.etJianjie};
    }

    /** The request's names of the pictures, and the buttons that pick them. */
    protected String[] photoKeys() {
        return new String[]{"idcardPositive", "idcardReverse", "idcardShouchi"};
    }

    protected int[] photoIds() {
        return new int[]{R.id.tvPositive, R.id.tvReverse, R.id.tvShouchi};
    }

    /** The application on file, the first application, the one after a refusal. */
    protected String[] urls() {
        return new String[]{Url.getApplyCreator, Url.applyCreator, Url.applyCreatorTwo};
    }

    /** The application on file: its text fields' values, then its pictures', in the orders above. */
    protected String[] values(ResultBean rb) {
        return new String[]{rb.name, rb.phone, rb.idcard, rb.jianjie, rb.idcardPositive, rb.idcardReverse, rb.idcardShouchi};
    }

    protected String state(ResultBean rb) {
        return rb.creatorState;
    }

    protected void approved() {
        AppConsts.isCreator = "1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layout(), container, false);
        tvState = rootView.findViewById(R.id.tvState);
        tvReason = rootView.findViewById(R.id.tvReason);
        tvSubmit = rootView.findViewById(R.id.tvSubmit);
        int[] textIds = textIds(), photoIds = photoIds();
        fields = new TextView[textIds.length];
        for (int i = 0; i < textIds.length; i++) {
            fields[i] = rootView.findViewById(textIds[i]);
        }
        photoViews = new TextView[photoIds.length];
        photos = new String[photoIds.length];
        for (int i = 0; i < photoIds.length; i++) {
            int which = i;
            photos[i] = "";
            photoViews[i] = rootView.findViewById(photoIds[i]);
            photoViews[i].setOnClickListener(v -> {
                picking = which;
                requiresPermission();
            });
        }
        tvSubmit.setOnClickListener(v -> apply());
        getApply();
        return rootView;
    }

    /** The application on file, if any, with its state. */
    private void getApply() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(mContext, urls()[0], params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean rb) {
                applied = StringUtil.isNoEmpty(rb.createDate);
                if (!applied) {
                    return;
                }
                String[] values = values(rb);
                for (int i = 0; i < fields.length; i++) {
                    fields[i].setText(values[i]);
                }
                for (int i = 0; i < photos.length; i++) {
                    if (StringUtil.isNoEmpty(values[fields.length + i])) {
                        photoPicked(i, values[fields.length + i]);
                    }
                }
                showState(state(rb), rb.jujueReason);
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
            approved();
        }
    }

    private void apply() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        String[] textKeys = textKeys(), photoKeys = photoKeys();
        for (int i = 0; i < fields.length; i++) {
            params.put(textKeys[i], fields[i].getText().toString().trim());
        }
        for (int i = 0; i < photos.length; i++) {
            params.put(photoKeys[i], photos[i]);
        }
        mOkHttpHelper.post_json(mContext, applied ? urls()[2] : urls()[1], params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean rb) {
                applied = true;
                ToastUtil.show(getString(R.string.tjcg));
                showState(state(rb), rb.jujueReason);
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @AfterPermissionGranted(PICK)
    private void requiresPermission() {
        if (EasyPermissions.hasPermissions(mContext, PhotoUpload.PERMS)) {
            PhotoUpload.pick(this, 1, picking);
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储和照相机权限，是否请求权限？", PICK, PhotoUpload.PERMS);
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
        if (data == null || resultCode != Activity.RESULT_OK || requestCode >= photos.length) {
            return;
        }
        PhotoUpload.upload(mContext, data, urls -> photoPicked(requestCode, urls.get(0)));
    }

    /** A picture is in: its button turns to the main colour. */
    private void photoPicked(int which, String url) {
        photos[which] = url;
        photoViews[which].setBackgroundResource(R.color.main_color);
        photoViews[which].setTextColor(getResources().getColor(R.color.white));
    }
}
