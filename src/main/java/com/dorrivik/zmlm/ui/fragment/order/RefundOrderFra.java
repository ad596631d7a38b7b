/*
 * Runs the after-sales request screen for one order, whose id comes from the fragment arguments.
 * initView wires the goods list, reason list, two-entry spinner and image grid, then loads the
 * order's goods and the reason list from the server. Tapping the add tile checks permissions,
 * opens the gallery, and uploads each picked image as soon as it is returned. Each uploaded URL
 * goes into images, which is shared with the grid adapter. Submitting checks that a reason is
 * chosen, posts the reason, spinner value, description and image URLs, then shows a dialog and
 * posts a DoOrderEvent.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.imageloader.GlideEngine;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.OrderGoodsAdapter;
import com.dorrivik.zmlm.adapter.SingleChooseAdapter;
import com.dorrivik.zmlm.adapter.UpLoadImageAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoOrderEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * Description:申请售后
 */
public class RefundOrderFra extends TitleFragment implements EasyPermissions.PermissionCallbacks {
    Unbinder unbinder;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    @BindView(R.id.rvReason)
    RecyclerView rvReason;
    @BindView(R.id.spinner)
    NiceSpinner spinner;
    @BindView(R.id.llIsReceive)
    LinearLayout llIsReceive;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.rvImages)
    RecyclerView rvImages;
    @BindView(R.id.submitTv)
    TextView submitTv;
    OrderGoodsAdapter adapter;
    /**
     * Goods rows from the order-detail response; this is the same list instance that adapter
     * displays, so it is changed in place, never replaced.
     */
    List<DataListBean> listBeans;
    /**
     * Holds the whole order-detail response; only its dataList is read here.
     */
    ResultBean orderBean;

    SingleChooseAdapter reasonAdapter;
    /**
     * Reason rows shown by reasonAdapter; orderback reads the id of the row at choosePos.
     */
    List<DataListBean> reasons;

    /**
     * Server URLs of the images uploaded so far; the grid adapter shows this list, orderback
     * submits it, and its size limits how many more can be picked.
     */
    List<String> images;

    UpLoadImageAdapter imageAdapter;

    /**
     * Local cropped paths from the latest gallery result only; cleared on each result before the
     * uploads start.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * Index into reasons of the tapped row, or -1 while nothing has been tapped, which blocks
     * submission.
     */
    private int choosePos = -1;
    private String orderId;
    /**
     * Sent as "ifShouhuo"; the default "1" is the same value the spinner listener assigns for
     * position 0.
     */
    private String backtype = "1";

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_refund_order, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {
        // The title is set on the host activity's title view directly, since getTitleName returns
        // an empty string.
        act.titleTv.setText(getResources().getString(R.string.sqsh));
        Bundle bundle = getArguments();
        // Assumes the fragment was created with arguments holding "orderId"; getArguments()
        // returning null would throw here.
        orderId = bundle.getString("orderId");
        listBeans = new ArrayList<>();
        adapter = new OrderGoodsAdapter(listBeans);
        rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        rvGoods.setAdapter(adapter);

        reasons = new ArrayList<>();
        reasonAdapter = new SingleChooseAdapter(reasons);
        reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only the index is kept; orderback looks up the reason id later, so the index
                // must still point into reasons at submit time.
                choosePos = i;
                reasonAdapter.setSelectPoi(i);
            }
        });
        rvReason.setLayoutManager(new LinearLayoutManager(mContext));
        rvReason.setAdapter(reasonAdapter);
        LinkedList<String> data = new LinkedList<>(Arrays.asList(getResources().getString(R.string.ysdh), getResources().getString(R.string.wsdh)));
        spinner.attachDataSource(data);
        spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 0 maps to "1" and any other position to "0", matching the two entries
                // attached above.
                if (position == 0) {
                    backtype = "1";
                } else {
                    backtype = "0";
                }
            }
        });
        images = new ArrayList<>();
        imageAdapter = new UpLoadImageAdapter(mContext, images);
        // Three columns match the limit of three images applied in selectImage.
        rvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvImages.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new UpLoadImageAdapter.OnItemClickListener() {
            @Override
            public void OnDeleteClick(int position) {
                // Removing a URL also frees a slot, because selectImage allows 3 - images.size()
                // more picks.
                images.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnAddClick() {
                requiresPermission();
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderback();
            }
        });
        // Both requests start only after the adapters exist, because their callbacks fill the
        // lists those adapters display.
        myorderdetail();

        getorderreason();
    }

    private void myorderdetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", orderId);
        mOkHttpHelper.post_json(mContext, Url.orderDetails, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean o) {
                orderBean = o;
                // A missing dataList leaves the current goods untouched; the list is cleared first
                // so a reload does not duplicate rows.
                if (orderBean.dataList != null) {
                    listBeans.clear();
                    listBeans.addAll(orderBean.dataList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

        });
    }

    private void getorderreason() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(getContext(), Url.getGoodsOrderShouhouReason, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean o) {
                if (o.dataList != null) {
                    // Appends without clearing; initView creates a fresh reasons list before
                    // calling this, so each view gets one load.
                    reasons.addAll(o.dataList);
                    reasonAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    //申请退款
    private void orderback() {
        // For example, if the user never tapped a reason, choosePos is still -1, so a toast is
        // shown and nothing is sent.
        if (choosePos == -1) {
            ToastUtil.show(getResources().getString(R.string.qxztkyy));
            return;
        }
        String content = etContent.getText().toString();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("ifShouhuo", backtype);
        params.put("reasonId", reasons.get(choosePos).id);
        params.put("orderId", orderId);
        // The uploaded URLs are passed to ListUtil.separateList with "|" as the separator to form
        // one string parameter.
        params.put("imgs", ListUtil.separateList(images, "|"));
        params.put("miaoshu", etContent.getText().toString());
        mOkHttpHelper.post_json(getContext(), Url.orderApplyShouhou, params, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean o) {
                NormalDialog hintDialog = new NormalDialog(mContext, mContext.getResources().getString(R.string.tijcg), mContext.getResources().getString(R.string.qnxddfwsjcl), mContext.getResources().getString(R.string.queding), mContext.getResources().getString(R.string.quxiao), false);
                hintDialog.show();
                // The screen closes only when the success dialog is dismissed, not when it is
                // shown.
                hintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        act.finishSelf();
                    }
                });

                // Posted right after the dialog is shown, so subscribers are notified whatever way
                // the dialog is later closed.
                EventBus.getDefault().post(new DoOrderEvent(6));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Compresses one local file, then uploads it. Luban's get() runs synchronously on the calling
     * thread. If it throws IOException, a toast is shown and no upload is sent.
     */
    private void uploadImage(String path) {
        List<String> paths = new ArrayList<>();
        List<File> file = new ArrayList<>();
        paths.add(path);
        try {
            file.addAll(Luban.with(getContext()).load(paths).get());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("图片压缩失败");
            return;
        }
        Map<String, List<File>> files = new HashMap<>();
        // If compression yields no file, the map stays empty and uploadFile is still called with
        // no "file" entry.
        if (!ListUtil.isEmpty(file)) {
            files.put("file", file);
        }
        mOkHttpHelper.uploadFile(mContext, Url.uploadoneFile, files, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Only a non-null returned URL is added, but the grid is refreshed in either case.
                if (resultBean.object != null) {
                    images.add(resultBean.object);
                }
                imageAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the callbacks below and re-runs the
        // method annotated with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * When every permission for code 1005 is granted, EasyPermissions runs this method again,
     * which reaches selectImage; this is why onPermissionsGranted does nothing.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // All three permissions must be held; if any is missing, the request is made and the
        // gallery is not opened on this call.
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            selectImage();
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储和照相机权限，是否请求权限？", 1005, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A dialog pointing to system settings appears only when a permission was permanently
        // denied; an ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启存储和照相机权限", "去开启", "取消", true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                @Override
                public void OnRightClick() {
                    Intent mIntent = new Intent();
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // Opens the system details page for this app's own package, where the user
                        // can enable the permissions.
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
            }).show();
        }
    }

    //选择图库图片
    public void selectImage() {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .maxSelectNum(3 - images.size())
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent means nothing came back, so there is nothing to read.
        if (data == null) return;

        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            imageList.clear();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < selectList.size(); i++) {
                // The cropped path is used because cropping is enabled in selectImage; each one is
                // then uploaded by its own uploadImage call.
                imageList.add(selectList.get(i).getCutPath());
            }
            for (int i = 0; i < imageList.size(); i++) {
                uploadImage(imageList.get(i));
            }
        }

    }
}
