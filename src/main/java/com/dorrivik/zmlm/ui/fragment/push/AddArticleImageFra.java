/*
 * Second step of publishing an article: it receives a title and HTML content in its arguments,
 * lets the user pick plates and one cover image, and posts them together to the publish endpoint.
 * initView fetches every available plate into allBkList once; the selection dialog copies the
 * user's choice into bkList, which the flow-layout list displays and lets the user prune. A tapped
 * cover area passes a permission check, then opens the gallery; the result reaches
 * onActivityResult, and uploadImage stores the returned address in images. The right navigation
 * button runs addmydynamic, which on success broadcasts a PushEvent and closes the activity.
 */
package com.dorrivik.zmlm.ui.fragment.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.imageloader.GlideEngine;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.BanKuanSelectedDtAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.PushEvent;
import com.dorrivik.zmlm.ui.fragment.dialog.SelectBkDialogFra;
import com.makeramen.roundedimageview.RoundedImageView;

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

public class AddArticleImageFra extends TitleFragment implements NaviRightListener, View.OnClickListener {
    /**
     * Set by ButterKnife.bind in onCreateView; it holds the generated binding whose unbind clears
     * the view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.ivImage)
    RoundedImageView ivImage;
    @BindView(R.id.llSelectBk)
    LinearLayout llSelectBk;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Plates currently chosen by the user; backs bkAdapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    List<DataListBean> bkList;
    BanKuanSelectedDtAdapter bkAdapter;
    @BindView(R.id.llMc)
    LinearLayout llMc;
    private String title;
    private String content;
    @BindView(R.id.flAddImage)
    FrameLayout flAddImage;
    /**
     * Uploaded cover address sent as "images"; each successful upload clears it first, so it holds
     * at most one entry.
     */
    List<String> images;
    /**
     * Every plate returned by the server; stays empty until getplateslist succeeds, which blocks
     * the selection dialog.
     */
    List<DataListBean> allBkList;
    @Override
    public String getTitleName() {
        return "写文章";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_add_image_article, container, false);//绑定布局文件
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // getArguments() must be non-null here, so this fragment has to be started with a Bundle
        // carrying "content" and "title", as PushArticleFra does.
        content = getArguments().getString("content");
        title = getArguments().getString("title");
        images = new ArrayList<>();
        bkList = new ArrayList<>();
        allBkList = new ArrayList<>();
        bkAdapter = new BanKuanSelectedDtAdapter(bkList);
        bkAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (view.getId() == R.id.ivDelete) {
                    // i is the adapter position, which matches the bkList index because the
                    // adapter is built directly on bkList.
                    bkList.remove(i);
                    bkAdapter.notifyDataSetChanged();
                }
            }
        });
        // The 5dp spacing is converted to pixels for the current screen density before
        // FlowLayoutManager wraps the chips into rows.
        rv.addItemDecoration(new SpaceItemDecoration(AppUtil.dip2px(mContext, 5)));
        rv.setLayoutManager(new FlowLayoutManager());
        rv.setAdapter(bkAdapter);
        llSelectBk.setOnClickListener(this);
        flAddImage.setOnClickListener(this::onClick);
        // Runs once per view creation; any second view creation would append the plates to
        // allBkList again, because the list is recreated in initView first.
        getplateslist();
    }

    private void getplateslist() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.getplateslist, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A null dataList leaves allBkList empty, so the plate picker later shows its
                // empty-list toast instead of opening.
                if (resultBean.dataList != null) {
                    allBkList.addAll(resultBean.dataList);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void addmydynamic() {
        // Both checks run before any request, so a missing plate or cover only shows a toast and
        // nothing is sent.
        if (ListUtil.isEmpty(bkList)) {
            ToastUtil.show("请选择板块");
            return;
        }
        if (ListUtil.isEmpty(images)) {
            ToastUtil.show("请上传封面图");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        // Only the first selected plate's pid is sent; with plates A and B chosen, only A's pid
        // reaches the server.
        params.put("pid", bkList.get(0).pid);
        params.put("type", "1");
        params.put("content", content);
        params.put("title", title);
        // The list itself is put into the JSON body, so it is sent as an array of at most one
        // address.
        params.put("images", images);
        mOkHttpHelper.post_json(mContext, Url.addmydynamic, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // PushArticleFra subscribes to this event and finishes its own activity, so both
                // steps of the editor close after publishing.
                EventBus.getDefault().post(new PushEvent(1));
                ToastUtil.show("发布成功！");
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Compresses one image with Luban on the calling thread, then uploads it. If compression
     * throws, a toast is shown and no request is sent.
     */
    private void uploadImage(String path) {
        List<String> reason = new ArrayList<>();
        List<File> file = new ArrayList<>();
        reason.add(path);
        //压缩图片
        try {
            file.addAll(Luban.with(getContext()).load(reason).get());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("图片处理失败，请重试");
            return;
        }
        // If compression returned no file, the map stays empty and the upload call still runs
        // without a "file" part.
        Map<String, List<File>> files = new HashMap<>();
        if (!ListUtil.isEmpty(file)) {
            files.put("file", file);
        }
        mOkHttpHelper.uploadFile(mContext, Url.uploadoneFile, files, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.datastr != null) {
                    // Clearing first makes the latest successful upload replace the earlier cover
                    // rather than add a second one.
                    images.clear();
                    images.add(resultBean.datastr);//存储图片路径集合
                    GlideUtil.setImag(mContext, resultBean.datastr, ivImage);
                    // llMc is hidden once a cover image is shown.
                    llMc.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onRightClicked(View v) {
        // Tapping the right navigation button, labelled by rightText, is the only path that
        // publishes.
        addmydynamic();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what lets it call the @AfterPermissionGranted(1005)
        // method again once the user grants the request.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * EasyPermissions re-invokes this method after request code 1005 is granted, so a first tap
     * that prompted for permission still ends in selectImage.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] perms = new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            selectImage();
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储和照相机权限，是否请求权限？", 1005, perms);
        }
    }

    /**
     * Cropped paths from the latest gallery result; cleared on every result, so older picks are
     * never uploaded twice.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * 打开相册
     */
    public void selectImage() {
        // forResult(0) pairs with the requestCode 0 check in onActivityResult; cropping is
        // enabled, so results are read through getCutPath.
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .isSingleDirectReturn(true)
                .imageSpanCount(3)
                .isCamera(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .hideBottomControls(true)
                .minimumCompressSize(100)
                .enableCrop(true)// 是否裁剪
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(true)
                .synOrAsy(true)
                .forResult(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // A cancelled picker or another request code is ignored, leaving the current cover
        // untouched.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            imageList.clear();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < selectList.size(); i++) {
                imageList.add(selectList.get(i).getCutPath());
            }
            // Each path starts its own upload; with two picks, the cover ends up as whichever
            // success callback runs last.
            for (int i = 0; i < imageList.size(); i++) {
                uploadImage(imageList.get(i));
            }
        }
    }

    @Override
    public int rightText() {
        // String resource used as the label of the right navigation button.
        return R.string.push;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSelectBk:
                // allBkList is still empty if getplateslist has not yet succeeded or the server
                // returned no plates.
                if (ListUtil.isEmpty(allBkList)) {
                    ToastUtil.show("暂无板块可选！");
                    return;
                }
                new SelectBkDialogFra().setData(allBkList, new SelectBkDialogFra.OnConfirmClick() {
                    @Override
                    public void onConfirmClick(List<DataListBean> selects) {
                        // The confirmed selection replaces the old one entirely instead of merging
                        // with it.
                        bkList.clear();
                        bkList.addAll(selects);
                        bkAdapter.notifyDataSetChanged();
                    }
                }).show(getChildFragmentManager(), "tag");
                break;
            case R.id.flAddImage:
                // Goes through the permission check rather than straight to selectImage, so the
                // gallery only opens with camera and storage access.
                requiresPermission();
                break;
        }
    }
}
