package com.dorrivik.zmlm.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.imageloader.GlideEngine;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Pictures from the photo picker, uploaded (Url.uploadmanyFile): the picker opened for a fragment,
 * whose onActivityResult hands the picker's answer to upload.
 */
public class PhotoUpload {

    /** What the picker needs: the camera and the storage. */
    public static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public interface OnUploaded {
        void onUploaded(List<String> urls);
    }

    /** Opens the picker for up to max pictures (one returns at once); its answer comes with requestCode. */
    public static void pick(Fragment fragment, int max, int requestCode) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(max)
                .isSingleDirectReturn(max == 1)
                .isCamera(true)
                .compress(true)
                .forResult(requestCode);
    }

    /** Uploads the pictures of the picker's answer (their compressed copies where there are); nothing when none. */
    public static void upload(Context context, Intent data, OnUploaded onUploaded) {
        List<File> files = new ArrayList<>();
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            files.add(new File(StringUtil.isNoEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath()));
        }
        if (files.isEmpty()) {
            return;
        }
        Map<String, List<File>> upload = new HashMap<>();
        upload.put("file", files);
        OkHttpHelper.getInstance().uploadFile(context, Url.uploadmanyFile, upload, new SpotsCallBack<ResultBean>(context) {
            @Override
            public void onSuccess(Response response, ResultBean rb) {
                if (rb.objects != null) {
                    onUploaded.onUploaded(rb.objects);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                ToastUtil.show(context.getString(R.string.httperror));
            }
        });
    }
}
