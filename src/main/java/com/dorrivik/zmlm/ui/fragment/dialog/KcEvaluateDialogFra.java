/*
 * Collects a course evaluation in a bottom dialog: a star rating, a text, and images picked
 * against a cap of nine, then posts them with the user id and the course id "lcid". The caller
 * sets lcid through setLcid, which also stores it in the arguments that onCreateView reads back.
 * Adding an image goes through requiresPermission, then the gallery picker, then onActivityResult,
 * which compresses and uploads each cropped file separately. Each non-null string returned by an
 * upload is appended to images, the list the grid adapter shows and the submit request sends. A
 * successful submit posts a KcEvaluateEvent on EventBus and closes the dialog.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.imageloader.GlideEngine;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.UpLoadImageAdapter;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.KcEvaluateEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * Description:
 * 添加评价弹窗
 */
public class KcEvaluateDialogFra extends DialogFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private Context mContext;
    Unbinder unbinder;
    Window window;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.productScore)
    MaterialRatingBar productScore;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.rvImages)
    RecyclerView rvImages;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    UpLoadImageAdapter imageAdapter;
    /**
     * Holds the strings returned by the upload endpoint, not local file paths. It is both the
     * grid's data and the "images" value sent on submit.
     */
    List<String> images;


    View frView;
    /**
     * Must be set through setLcid before the dialog is shown; it is kept in the arguments too, so
     * that a re-created dialog still has it. Sent as "lcid".
     */
    private String lcid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_evaluate_kc, null);
        unbinder = ButterKnife.bind(this, frView);
        mContext = getContext();
        lcid = getArguments().getString("lcid");

        ivClose.setOnClickListener(this);

        //初始化上传图
        images = new ArrayList<>();
        // The adapter is built over the images list itself, so changing that list and then calling
        // notifyDataSetChanged is how the grid is updated.
        imageAdapter = new UpLoadImageAdapter(mContext, images);
        rvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvImages.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new UpLoadImageAdapter.OnItemClickListener() {
            @Override
            public void OnDeleteClick(int position) {
                // The bounds check turns a position outside images into a no-op, apart from the
                // refresh that follows.
                if (images.size() > position) {
                    images.remove(position);
                }
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnAddClick() {
                requiresPermission();
            }
        });
        //商品评分初始化
        productScore.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // stars stays null until the bar first changes, then holds the float as text; for
                // example, 4.0f becomes "4.0". refreshEnable then reevaluates the submit button.
                stars = rating + "";
                refreshEnable();
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicking submit goes straight to the request method, whose own guard checks only
                // that a rating was ever set.
                addlearningevaluate();
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit of the text reevaluates whether submit may be pressed.
                refreshEnable();
            }
        });


        return frView;
    }

    /**
     * Returns this so the call can be chained onto construction. It replaces any arguments already
     * set with a new bundle that holds only lcid.
     */
    public KcEvaluateDialogFra setLcid(String lcid) {
        this.lcid = lcid;
        Bundle bundle = new Bundle();
        bundle.putString("lcid", lcid);
        setArguments(bundle);
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume: transparent window background, bottom gravity, the ani_bottom
        // animation and full screen width.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(params);
    }

    //刷新提交按钮状态
    private void refreshEnable() {
        // Submit is enabled only when the text is non-empty and the rating is above zero. "3.5"
        // with some text enables it, while "0.0" or an empty box disables it.
        if (StringUtil.isNoEmpty(etContent.getText().toString()) && stars != null && BigDecimalUtils.compare(stars, "0") > 0) {
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }
    }

    //添加评论接口
    private String stars;

    private void addlearningevaluate() {
        // stars is null until the rating bar first changes, so this refuses a submit made before
        // any rating.
        if (stars == null) {
            ToastUtil.show("请对课程进行评分");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(mContext, "uid", ""));
        params.put("lcid", lcid);
        params.put("stars", stars);
        // An empty text box is sent as a fixed placeholder content rather than an empty string.
        if (TextUtils.isEmpty(etContent.getText())) {
            params.put("content", "此用户没有评价");
        } else {
            params.put("content", etContent.getText().toString());
        }
        // The list of returned image strings is sent as it stands and may be empty.
        params.put("images", images);
        OkHttpHelper.getInstance().post_json(getContext(), Url.addlearningevaluate, params, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean o) {
                ToastUtil.show("评价成功！");
                // Listeners for KcEvaluateEvent learn of the new evaluation before the dialog
                // closes. A failed request leaves the dialog open, since onError is empty.
                EventBus.getDefault().post(new KcEvaluateEvent(0));
                dismiss();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound views must not be used after this.
        unbinder.unbind();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the granted and denied callbacks below
        // and reruns the method marked @AfterPermissionGranted(1005).
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * @describe 权限已被打开
     * @param perms
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * @describe 权限已被拒绝
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings prompt appears only when at least one of the permissions was denied
        // permanently. After a plain denial nothing is shown, and the next add tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            final NormalDialog normalDialog = new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启存储和照相机权限", "去开启", "取消", true);
            normalDialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                @Override
                public void OnRightClick() {
                    Intent mIntent = new Intent();
                    // The screen is chosen by platform version: on API 9 and up it is the
                    // app-details action with this package's URI, otherwise the older settings
                    // component with the package name as an extra. The new-task flag is added
                    // before either branch.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        mIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        mIntent.setAction(Intent.ACTION_VIEW);
                        mIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                        mIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    }
                    mContext.startActivity(mIntent);
                }

                @Override
                public void OnLeftClick() {

                }
            });
            normalDialog.show();
        }
    }

    /**
     * Called from the grid's add slot and, through the annotation, again by EasyPermissions once
     * all permissions for request code 1005 are granted, so the picker opens right after the user
     * allows them.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Camera, read storage and write storage must all be held. If any one is missing, the
        // request with its explanatory text is made instead.
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            selectImage();
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储和照相机权限，是否请求权限？", 1005, perms);
        }
    }

    /**
     * 选择上传图
     */
    public void selectImage() {
        // Opens the image picker with request code 0, which onActivityResult matches. The
        // selectable count is 9 minus the images already uploaded, so with 4 uploaded at most 5
        // more can be picked. Cropping is on, so the cropped path of each result is what gets
        // uploaded.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9-images.size())
                .imageSpanCount(3)
                .isCamera(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .hideBottomControls(true)
                .minimumCompressSize(100)
                .enableCrop(true)
                .freeStyleCropEnabled(true)
                .showCropFrame(true)
                .synOrAsy(true)
                .forResult(0);

    }

    /**
     * Working list of cropped file paths from the latest picker result, cleared on each result.
     */
    private List<String> imageList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A closed picker can return no intent, and then nothing changes.
        if (data == null) {
            return;
        }
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            imageList.clear();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < selectList.size(); i++) {
                // getCutPath is used because the picker was opened with cropping enabled.
                imageList.add(selectList.get(i).getCutPath());
            }

            // Each picked image gets its own compression and upload call, so three images mean
            // three requests, and images grows once for each success that returns a non-null
            // string.
            for (int i = 0; i < imageList.size(); i++) {
                uploadImage(imageList.get(i));
            }
        }
    }

    /**
     * 上传图片
     * @param path
     */
    private void uploadImage(String path) {
        // Luban takes a list, so the single path is wrapped in one, and get() returns the
        // compressed files before the upload request is built.
        List<String> reason = new ArrayList<>();
        List<File> file =  new ArrayList<>();
        reason.add(path);
        try {
            file.addAll(Luban.with(getContext())
                    .load(reason)
                    .get());
        } catch (IOException e) {
            // A compression failure stops only this image, with a toast; other images from the
            // same result are still handled.
            e.printStackTrace();
            ToastUtil.show("图片压缩失败，请重试");
            return;
        }
        Map<String, List<File>> files = new HashMap<String, List<File>>();
        // The compressed files go under the form key "file". If compression yields no file, the
        // map is sent empty.
        if (!ListUtil.isEmpty(file)){
            files.put("file", file);
        }
        OkHttpHelper.getInstance().uploadFile(mContext, Url.uploadoneFile, files, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean o) {
                // The string the server returns for the file is what gets stored and later sent. A
                // null datastr adds nothing, but the grid is still refreshed.
                if (o.datastr != null) {
                    images.add(o.datastr);
                }
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
