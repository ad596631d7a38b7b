/*
 * Shows a bottom-anchored dialog for the creator profile of the "uid" stored in shared
 * preferences, with name, head image, phone and jianjie. It loads the profile from the server and
 * lets the user pick, crop, compress and upload a new head image, then saves the edited profile
 * back. onCreateView binds the views and calls creatorInfo once, while onResume styles the window
 * and calls refreshPhone each time the dialog returns. The image path runs from a click on
 * ivHeadimg through requiresPermission, selectImage and onActivityResult to uploadImage. The
 * headimg field carries the current image value between the load, the upload and the save.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.imageloader.GlideEngine;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.ui.fragment.user.ChangePhoneFra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * 创作者资料
 */

public class ZzxxDialogFra extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * ButterKnife.bind in onCreateView fills these views, and unbind in onDestroyView sets them
     * back to null, so callbacks that arrive late must check for null.
     */
    @BindView(R.id.tvChangePhone)
    TextView tvChangePhone;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.ivHeadimg)
    ImageView ivHeadimg;
    @BindView(R.id.etCreatorName)
    EditText etCreatorName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.etJianJie)
    EditText etJianJie;

    View frView;
    Window window;

    /**
     * userId falls back to null when "uid" is absent from preferences. headimg starts as the
     * server's creatorHeadimg and is replaced by an upload result, and createUpdateInfo sends it
     * as "headimg".
     */
    private String userId, headimg;

    Unbinder unbinder;

    private String name, jianjie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Android only accepts requestWindowFeature before the dialog's content is set, so it must
        // come before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_zzxx, null);
        unbinder = ButterKnife.bind(this, frView);

        userId = SharePrefUtil.getString(getContext(), "uid", null);

        tvChangePhone.setOnClickListener(this::onClick);

        ivHeadimg.setOnClickListener(this::onClick);
        tvSave.setOnClickListener(this::onClick);

        // Lets etJianJie scroll its own text when it sits inside a scrolling parent (see onTouch).
        etJianJie.setOnTouchListener(this::onTouch);

        creatorInfo();

        return frView;
    }

    private void creatorInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);

        OkHttpHelper.getInstance().post_json(getContext(), Url.creatorInfo, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The request can finish after the view is destroyed, when unbind has nulled the
                // fields, so a null field means there is nothing to fill.
                if (etCreatorName == null) {
                    return;
                }
                etCreatorName.setText(resultBean.creatorName);
                // Stored even when empty, so a save with no new upload sends back the value the
                // server already had.
                headimg = resultBean.creatorHeadimg;
                if (StringUtil.isNoEmpty(resultBean.creatorHeadimg)) {
                    GlideUtil.setImag(ZzxxDialogFra.this.getContext(), resultBean.creatorHeadimg, ivHeadimg);
                }
                tvPhone.setText(resultBean.creatorPhone);
                etJianJie.setText(resultBean.creatorJianjie);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void createUpdateInfo() {
        // The name is required, and the field's hint doubles as the error toast.
        if (TextUtils.isEmpty(etCreatorName.getText().toString())) {
            ToastUtil.show(etCreatorName.getHint().toString());
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("headimg", headimg);
        map.put("name", etCreatorName.getText().toString());
        map.put("jianjie", etJianJie.getText().toString());

        OkHttpHelper.getInstance().post_json(getContext(), Url.createUpdateInfo, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(ZzxxDialogFra.this.getResources().getString(R.string.xgwc));

                // Posts a NormalEvent with UPDATECREATERHEAD so that EventBus subscribers can
                // react to the saved profile before the dialog closes.
                EventBus.getDefault().post(new NormalEvent(NormalEvent.UPDATECREATERHEAD));

                ZzxxDialogFra.this.dismiss();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Calls the same creatorInfo endpoint but updates only tvPhone, so a name or jianjie the user
     * is still editing is not overwritten.
     */
    private void refreshPhone() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);

        OkHttpHelper.getInstance().post_json(getContext(), Url.creatorInfo, map, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (tvPhone == null) {
                    return;
                }
                tvPhone.setText(resultBean.creatorPhone);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists only once the dialog is shown, which is why the styling is done
        // here rather than in onCreateView.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);//把对话框的背景设为 透明
        window.setWindowAnimations(R.style.ani_bottom);//添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Setting the width to the screen width and the gravity to BOTTOM makes the dialog a
        // full-width sheet along the bottom edge.
        lp.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(lp);

        // Runs on every resume, for example after returning from ChangePhoneFra, which
        // tvChangePhone opens, so a changed number appears.
        refreshPhone();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the result to EasyPermissions lets it call the @AfterPermissionGranted(1005)
        // method once all three permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 1005 must match the request code below, because after a grant EasyPermissions calls this
     * method again, which then reaches selectImage.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            selectImage();
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储和照相机权限，是否请求权限？",
                    1005, perms);
        }
    }

    /**
     * 开启pictureSelector选择并剪裁头像
     */
    public void selectImage() {
        // Request code 0 must match the check in onActivityResult. Only one image is allowed, and
        // cropping is enabled so a cut path exists.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量 int
                .isSingleDirectReturn(true)
                .imageSpanCount(3)// 每行显示个数 int
                .isCamera(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .hideBottomControls(true)
                .minimumCompressSize(100)
                .enableCrop(true)// 是否裁剪 true or false
                .freeStyleCropEnabled(true)//裁剪框是否可拖拽 true or false
                .showCropFrame(true)// 是否显示裁剪画框 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .forResult(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent carries no selection, so it is ignored.
        if (data == null) {
            return;
        }
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (ListUtil.isNoEmpty(selectList)) {
                // The cropped file's path is used, not the original's.
                uploadImage(selectList.get(0).getCutPath());
            }
        }
    }

    private void uploadImage(String path) {
        // Luban takes a list of sources, so the single path is wrapped in one.
        List<String> reason = new ArrayList<>();
        List<File> file = new ArrayList<>();

        reason.add(path);
        try {
            // On IOException a toast is shown and nothing is uploaded.
            file.addAll(Luban.with(getContext()).load(reason).get());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("图片压缩失败，请重试");
            return;
        }

        Map<String, List<File>> files = new HashMap<>();
        // If compression returns no files, the map stays empty and the upload request is still
        // sent.
        if (!ListUtil.isEmpty(file)) {
            files.put("file", file);
        }

        OkHttpHelper.getInstance().uploadFile(getContext(), Url.uploadmanyFile, files, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The first entry of objects becomes the new headimg and is shown right away. It
                // only reaches the server's profile when tvSave triggers createUpdateInfo.
                if (resultBean.objects != null) {
                    headimg = resultBean.objects.get(0);
                    GlideUtil.setImag(ZzxxDialogFra.this.getContext(), headimg, ivHeadimg);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which the null checks in the network callbacks rely on.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeadimg:
                requiresPermission();
                break;

            case R.id.tvChangePhone:
                ActivitySwitcher.startFragment(getActivity(), ChangePhoneFra.class);//修改手机号
                break;

            case R.id.tvSave:
                createUpdateInfo();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While etJianJie can scroll, the parent is told not to intercept, so a vertical drag
        // scrolls the text. The hold is released on ACTION_UP. Returning false lets the EditText
        // still handle the touch itself.
        if (v.getId() == R.id.etJianJie) {
            if (canVerticalScroll(etJianJie)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动 false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Equal heights mean the content exactly fits, so there is nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // With content 300 and visible 200, the difference is 100, so scrollY 0 gives 0 < 99,
        // which is true, and scrollY 99 gives 99 > 0, which is true. With content 150, the
        // difference is -50, so scrollY 0 gives 0 > 0 and 0 < -51, both false, and the result is
        // false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
}
