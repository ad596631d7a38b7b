/*
 * Loads the member's shop with an empty request when the view is built and fills in the logo,
 * three text fields and a picture grid. Save posts the edited values back to the same address and
 * closes the screen. The logo and the grid share one photo path. A tap records in picking which
 * target is wanted, and requiresPermission either asks for storage and camera permission or opens
 * the picker. onActivityResult then uploads the chosen images and puts the returned addresses into
 * shopLogo or images.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.adapter.UpLoadImageAdapter;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.utils.PhotoUpload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 店铺装修 (the header of the shop's dashboard): its logo, name, phone, intro and pictures, as the
 * buyers see them on the shop's page, read and saved through Url.myShopDecorate.
 */
public class DpzxFra extends TitleFragment {
    /**
     * PICK is the request code of the permission dialog. LOGO and PICTURES are the two pick
     * targets, and also the only request codes (0 and 1) that onActivityResult accepts.
     */
    private static final int PICK = 1005, LOGO = 0, PICTURES = 1;

    private ImageView ivShopLogo;
    private EditText etShopName, etShopPhone, etJianjie;
    private final List<String> images = new ArrayList<>();
    private UpLoadImageAdapter imageAdapter;
    /**
     * Address of the logo as loaded or as last uploaded; while it is null or empty it is sent as
     * "".
     */
    private String shopLogo;
    /**
     * Which target the next pick fills, LOGO or PICTURES. It is set before requiresPermission so
     * that it still holds when EasyPermissions calls requiresPermission again after the permission
     * dialog.
     */
    private int picking;

    @Override
    public String getTitleName() {
        return getString(R.string.dpzx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_dpzx, container, false);
        ivShopLogo = rootView.findViewById(R.id.ivShopLogo);
        etShopName = rootView.findViewById(R.id.etShopName);
        etShopPhone = rootView.findViewById(R.id.etShopPhone);
        etJianjie = rootView.findViewById(R.id.etJianjie);
        RecyclerView rvImages = rootView.findViewById(R.id.rvImages);
        imageAdapter = new UpLoadImageAdapter(mContext, images);
        rvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvImages.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new UpLoadImageAdapter.OnItemClickListener() {
            @Override
            public void OnDeleteClick(int position) {
                images.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnAddClick() {
                picking = PICTURES;
                requiresPermission();
            }
        });
        rootView.findViewById(R.id.llLogo).setOnClickListener(v -> {
            picking = LOGO;
            requiresPermission();
        });
        rootView.findViewById(R.id.tvSave).setOnClickListener(v -> save());
        // An empty map with saving false makes decorate only read, and the reply fills the form.
        decorate(new HashMap<>(), false);
        return rootView;
    }

    /** Sends the fields given (none: only reads) and shows the shop as it is then. */
    private void decorate(Map<String, Object> params, boolean saving) {
        // uid goes into the caller's map, so both a read and a save carry it.
        params.put("uid", userId);
        mOkHttpHelper.post_json(mContext, Url.myShopDecorate, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean shop) {
                // After a save the reply is not shown; the screen closes instead.
                if (saving) {
                    ToastUtil.show(getString(R.string.xgwc));
                    act.finishSelf();
                    return;
                }
                shopLogo = shop.shopLogo;
                GlideUtil.setImag(mContext, shopLogo, ivShopLogo);
                etShopName.setText(shop.shopName);
                etShopPhone.setText(shop.shopPhone);
                etJianjie.setText(shop.jianjie);
                // Cleared first so a second load does not append to pictures already shown; a null
                // shopImgs leaves the grid empty.
                images.clear();
                if (shop.shopImgs != null) {
                    images.addAll(shop.shopImgs);
                }
                imageAdapter.notifyDataSetChanged();
            }

            // Failures do nothing here, and the form keeps what it had.
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void save() {
        // The name is the one required field; its hint is shown as the message and nothing is
        // sent.
        if (etShopName.getText().toString().trim().isEmpty()) {
            ToastUtil.show(etShopName.getHint().toString());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("shopName", etShopName.getText().toString().trim());
        params.put("shopLogo", StringUtil.isEmpty(shopLogo) ? "" : shopLogo);
        params.put("shopPhone", etShopPhone.getText().toString().trim());
        params.put("jianjie", etJianjie.getText().toString().trim());
        // The picture addresses go as one value built by ListUtil.separateList with "|".
        params.put("shopImgs", ListUtil.separateList(images, "|"));
        decorate(params, true);
    }

    @AfterPermissionGranted(PICK)
    private void requiresPermission() {
        if (EasyPermissions.hasPermissions(mContext, PhotoUpload.PERMS)) {
            // The logo takes one image, and the grid is topped up towards nine with at least one
            // offered. With 7 pictures, 9 - 7 = 2 are offered; with 9 or more, max(1, ...) gives
            // 1.
            PhotoUpload.pick(this, picking == LOGO ? 1 : Math.max(1, 9 - images.size()), picking);
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储和照相机权限，是否请求权限？", PICK, PhotoUpload.PERMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls requiresPermission again through
        // @AfterPermissionGranted(PICK) once all permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only LOGO (0) and PICTURES (1) are handled; a cancelled pick, missing data or any higher
        // request code returns early.
        if (data == null || resultCode != Activity.RESULT_OK || requestCode > PICTURES) {
            return;
        }
        PhotoUpload.upload(mContext, data, urls -> {
            // The logo keeps only the first uploaded address, while for pictures every address is
            // appended to the grid.
            if (requestCode == LOGO) {
                shopLogo = urls.get(0);
                GlideUtil.setImag(mContext, shopLogo, ivShopLogo);
            } else {
                images.addAll(urls);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }
}
