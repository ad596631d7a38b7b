/*
 * Loads the goods of one order, lets the user rate each one, write a review and attach images, and
 * then submits the whole evaluation. On creation the order number is read from the arguments and
 * the order-detail request fills goodsListBeans, with one matching GoodsEvaluateBean added to
 * items for each row. Adapter callbacks write text and scores into both lists by row position.
 * Adding an image records the row in doPosition, checks camera and storage permissions, opens the
 * picker, then compresses and uploads each chosen file and adds the returned value to that row.
 * Submit serializes items, posts them with the order number, broadcasts a DoOrderEvent and closes
 * the host activity.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.imageloader.GlideEngine;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.EvaluateGoodsAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.GoodsEvaluateBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoOrderEvent;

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
 * Implements the EasyPermissions callbacks so a permanent denial can be reported back here and
 * answered with a settings dialog.
 */
public class EvaluateOrderFra extends TitleFragment implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.submitTv)
    TextView submitTv;
    EvaluateGoodsAdapter orderGoodsAdapter;
    /**
     * Rows the adapter displays, filled from the order-detail response. Each row's imageList holds
     * the values returned by completed uploads, and its content and pingfen mirror the matching
     * entry in items.
     */
    List<DataListBean> goodsListBeans;
    /**
     * One entry per goods row, in the same order, so index i matches goodsListBeans index i. The
     * text and score callbacks index it directly, so they rely on the details having loaded.
     */
    List<GoodsEvaluateBean> items = new ArrayList<>();
    /**
     * Read from the "ordernum" argument and sent as orderId in both the detail and the evaluation
     * request.
     */
    private String ordernum;

    Unbinder unbinder;
    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_order_evaluate, container, false);
        // Binding happens before initView because initView uses the bound recyclerView and
        // submitTv.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.sppj));
        // The fragment expects arguments carrying "ordernum".
        ordernum = getArguments().getString("ordernum");
        goodsListBeans = new ArrayList<>();
        orderGoodsAdapter = new EvaluateGoodsAdapter(act, goodsListBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(orderGoodsAdapter);
        orderGoodsAdapter.setOnItemClickListener(new EvaluateGoodsAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int positon) {

            }

            @Override
            public void onAddImageListencer(int position) {

                // Stored before the permission check because selectImage and uploadImage read it
                // later, after the picker returns.
                doPosition=position;
                requiresPermission();
            }

            @Override
            public void onDeleteImageListener(int position, int image) {


                // Removes only when the image index is in range; the list is refreshed either way.
                if(goodsListBeans.get(position).imageList.size()>image){
                    goodsListBeans.get(position).imageList.remove(image);
                }
                orderGoodsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onInputTextListener(int position, String content) {
                // Both copies are kept: items is what gets submitted, goodsListBeans is what the
                // adapter was given.
                items.get(position).content=content;
                goodsListBeans.get(position).content=content;
            }

            @Override
            public void onProductScoreListener(int position, String productScore) {

                items.get(position).pingfen=productScore;
                goodsListBeans.get(position).pingfen=productScore;
            }
        });
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderevaluate();
            }
        });

        // Issued last, once the adapter and listeners are in place to receive the rows.
        myorderdetail();
    }
    private void myorderdetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("orderId", ordernum);
        mOkHttpHelper.post_json(getContext(), Url.orderDetails, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Rows are appended to the same list instance the adapter holds, so
                // notifyDataSetChanged shows them without a new adapter.
                goodsListBeans.addAll(resultBean.dataList);
                orderGoodsAdapter.notifyDataSetChanged();
                for (int i = 0; i < goodsListBeans.size(); i++) {

                    // Each entry carries only goodsId at first; content and pingfen arrive later
                    // through the adapter callbacks.
                    GoodsEvaluateBean item =new GoodsEvaluateBean();
                    item.goodsId = goodsListBeans.get(i).goodsId;
                    items.add(item);

                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void orderevaluate(){

        // Loops over items but also reads goodsListBeans.get(i), relying on both lists having
        // equal length and order.
        for (int i = 0; i < items.size(); i++) {
            if (StringUtil.isEmpty(items.get(i).content)) {
                // Goods without a written review get a default text
                items.get(i).content="此用户没有评价";
            }
            // The row's uploaded image values go into imgs through ListUtil.separateList with "|"
            // as the separator.
            items.get(i).imgs= ListUtil.separateList(goodsListBeans.get(i).imageList,"|");
        }

        Map<String, Object> params = new HashMap<>();
        params.put("orderId",ordernum);
        params.put("uid",userId);
        // The items are sent as one JSON string parameter, not as a nested object.
        params.put("items",new Gson().toJson(items));
        mOkHttpHelper.post_json(getContext(), Url.orderPingjia, params, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // Subscribers get a DoOrderEvent with code 5, then the host activity closes.
                EventBus.getDefault().post(new DoOrderEvent(5));
                act.finishSelf();

            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Because of the annotation, EasyPermissions calls this method again once request 1005 is
     * granted, so the picker opens without another tap.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            selectImage();
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储和照相机权限，是否请求权限？", 1005, perms);
        }

    }
    public void selectImage() {
        // The cap keeps each row at nine images in total: with 4 already uploaded the picker
        // allows 5. Request code 0 is matched in onActivityResult.
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9-goodsListBeans.get(doPosition).imageList.size() )// 最大图片选择数量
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
     * Cropped paths from the latest picker result; it is cleared before each new result is read.
     */
    private List<String> imageList = new ArrayList();
    private int doPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent, such as when the picker returns nothing, ends handling early.
        if (data == null) {
            return;
        }

        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            imageList.clear();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (int i = 0; i < selectList.size(); i++) {
                // The cropped path is taken because the picker runs with enableCrop(true).
                imageList.add(selectList.get(i).getCutPath());
            }

            for (int i = 0; i < imageList.size(); i++) {
                // Each image is uploaded in its own request, so images join the row in the order
                // their responses arrive.
                uploadImage(imageList.get(i));
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // The dialog appears only for a permanent denial; otherwise nothing further happens.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启存储和照相机权限", "去开启",
                    "取消", true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                @Override
                public void OnLeftClick() {

                }

                @Override
                public void OnRightClick() {
                    // The right button opens this app's details page in system settings so the
                    // user can grant the permissions there.
                    Intent mIntent = new Intent();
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
            }).show();
        }
    }

    private void uploadImage(String path){

        // Luban's load takes a list, so the single path is wrapped in one.
        List<String> reason = new ArrayList<>();
        List<File> file = new ArrayList();

        reason.add(path);
        // Taken now, as doPosition may point at another line by the time the response arrives.
        final int position = doPosition;
        try {

            // Luban compresses on the calling thread. If it throws, the original file is used.
            List<File> top = Luban.with(getContext()).load(reason).get();

            file.addAll(top);

        } catch (IOException e) {
            e.printStackTrace();
            file.clear();
            file.add(new File(path));

        }
        // Upload parts keyed by their form field name.
        Map<String, List<File>> files = new HashMap();
        // When no file is available, the upload is still sent, but without a "file" part.
        if (!ListUtil.isEmpty(file)) {
            files.put("file", file);
        }

        mOkHttpHelper.uploadFile(mContext, Url.uploadoneFile, files, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // A null object leaves the row unchanged, but the list is still refreshed.
                if(resultBean.object!=null){

                    goodsListBeans.get(position).imageList.add(resultBean.object);
                }
                orderGoodsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; they must not be touched after this.
        unbinder.unbind();
    }
}
