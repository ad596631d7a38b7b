/*
 * Drives a screen for creating a product, or editing one when the fragment arguments carry an
 * "id". The screen collects a cover image, a name, a category, a price, stock, carousel images, a
 * rich-text description and a set of book attributes. Each image pick sets the shared field type
 * first. It then passes through requiresPermission, selectImage, onActivityResult and uploadImage,
 * and type decides where the returned URLs go. On submit, addproduct validates the form.
 * getHtmlContent then swaps local image paths in the description for uploaded URLs. Finally the
 * whole form is posted as JSON.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.adapter.UpLoadImageAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.html.CustomHtml;
import com.dorrivik.baselibrary.html.RichEditImageGetter;
import com.dorrivik.baselibrary.html.RichEditText;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.imageloader.GlideEngine;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.DoGoodsEvent;
import com.dorrivik.zmlm.ui.fragment.dialog.SelectClassifyDialogFra;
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

/**
 * 创建商品
 */

public class AddGoodsFra extends TitleFragment implements View.OnClickListener, NaviRightListener {


    @BindView(R.id.ivImage)
    RoundedImageView ivImage;
    @BindView(R.id.llImage)
    LinearLayout llImage;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvClassifyName)
    TextView tvClassifyName;
    @BindView(R.id.tvSpsx)
    TextView tvSpsx;
    @BindView(R.id.llSpsx)
    LinearLayout llSpsx;
    @BindView(R.id.etPrice)
    EditText etPrice;
    @BindView(R.id.etStock)
    EditText etStock;
    @BindView(R.id.rvImages)
    RecyclerView rvImages;
    @BindView(R.id.ivAddWebImage)
    TextView ivAddWebImage;
    @BindView(R.id.richEditText)
    RichEditText richEditText;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.tvUp)
    TextView tvUp;
    Unbinder unbinder;

    private String goodsId;//商品id
    private int type;//选择图片的类型，1：轮播图，0：封面图，2：正文图
    /**
     * Scratch list of local cut paths for a carousel or cover pick. It is cleared on each picker
     * result before being uploaded.
     */
    private List<String> imageList = new ArrayList<>();

    /**
     * Grid adapter built over the same images list instance, so changing the list and then calling
     * notifyDataSetChanged refreshes the grid.
     */
    UpLoadImageAdapter imageAdapter;
    /**
     * Uploaded carousel image URLs, filled by uploads and by the edit-mode detail. Submit is
     * refused while this list is empty.
     */
    List<String> images;
    /**
     * Uploaded cover image URL. Submit is refused while it is empty.
     */
    private String image;
    private String cid;//类型id
    private String content;//内容
    /**
     * Set to "1" by tvSave or "0" by tvUp just before addproduct, and sent as the "state" field.
     */
    private String state;


    /**
     * Categories loaded once in initView and offered by the category dialog; the dialog reports a
     * picked index into this list.
     */
    private List<DataListBean> classifyList = new ArrayList<>();


    /**
     * Empty because initView writes the title straight into the activity's title view.
     */
    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_add_goods, container, false);
        // Binding must come before initView, because initView uses the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }
/**
 * Book attributes sent with every submit. They are replaced by the server detail in edit mode and
 * overwritten by the attribute screen's result.
 */
private ResultBean goodsBean;
    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.tjsp));
        // A null id means create mode, in which no detail request is made.
        goodsId = getArguments().getString("id");

        images = new ArrayList<>();
        imageAdapter = new UpLoadImageAdapter(mContext, images);
        rvImages.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvImages.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new UpLoadImageAdapter.OnItemClickListener() {
            @Override
            public void OnDeleteClick(int position) {
                // Removes only the local URL; nothing is sent to the server until submit.
                images.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnAddClick() {
                // Type must be set before the permission check, because selectImage and the upload
                // callback both branch on it.
                type = 1;
                requiresPermission();
            }
        });
        tvSave.setOnClickListener(this);
        // Each of these clicks goes to the same onClick switch as tvSave.
        tvUp.setOnClickListener(this::onClick);
        tvClassifyName.setOnClickListener(this::onClick);
        llImage.setOnClickListener(this::onClick);
        ivImage.setOnClickListener(this::onClick);
        ivAddWebImage.setOnClickListener(this::onClick);
        llSpsx.setOnClickListener(this::onClick);
        if(goodsId!=null){
            myproductdetail();
        }else{
            // In create mode every attribute starts as an empty string, so addproduct sends ""
            // rather than null when the attribute screen is never opened.
            goodsBean=new ResultBean();
            goodsBean.shuming="";
            goodsBean.isbn="";
            goodsBean.yeshu="";
            goodsBean.dingjia="";
            goodsBean.chubanshe="";
            goodsBean.zuozhe="";
            goodsBean.yizhe="";
            goodsBean.bianzhe="";
            goodsBean.kaiben="";
        }
        // Categories load in both modes, so the dialog has data whether the product is new or
        // existing.
        allproductclasslist();
    }

    /**
     * 提交商品
     */
    private void addproduct() {
        // Checks run in screen order, and only the first failure is shown: cover, name, category,
        // price, stock, carousel images, then the description.
        if (StringUtil.isEmpty(image)) {
            ToastUtil.show(getResources().getString(R.string.scspfm));
            return;
        }
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtil.show(getResources().getString(R.string.qsrspmc));
            return;
        }
        if (StringUtil.isEmpty(cid)) {
            ToastUtil.show(getResources().getString(R.string.qxzspfl));
            return;
        }
        if (TextUtils.isEmpty(etPrice.getText())) {
            ToastUtil.show(getResources().getString(R.string.qsrsjje));
            return;
        }
        if (TextUtils.isEmpty(etStock.getText())) {
            ToastUtil.show(getResources().getString(R.string.qsrkcsl));
            return;
        }
        if (ListUtil.isEmpty(images)) {
            ToastUtil.show(getResources().getString(R.string.qscsplbt));
            return;
        }

        // This HTML is built only for the emptiness check; getHtmlContent builds it again and
        // replaces the image paths in it.
        String html = CustomHtml.toHtml(richEditText.getEditableText(), 0);
        if (TextUtils.isEmpty(html)) {
            ToastUtil.show("商品详情内容不能为空");
            return;
        }
      content=  getHtmlContent();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        // Sending goodsId is the only thing that separates an edit from a create in this request.
        if (goodsId != null) {
            map.put("goodsId", goodsId);
        }
        map.put("name", etName.getText().toString());
        map.put("price", etPrice.getText().toString());
        map.put("stock", etStock.getText().toString());
        map.put("goodsTypeId", cid);
        map.put("thumbnail", image);
        map.put("imgs", ListUtil.separateList(images, "|"));
        map.put("content", content);
        map.put("shuming", goodsBean.shuming);
        map.put("isbn", goodsBean.isbn);
        map.put("yeshu", goodsBean.yeshu);
        map.put("dingjia", goodsBean.dingjia);
        map.put("chubanshe", goodsBean.chubanshe);
        map.put("zuozhe", goodsBean.zuozhe);
        map.put("yizhe", goodsBean.yizhe);
        map.put("bianzhe", goodsBean.bianzhe);
        map.put("kaiben", goodsBean.kaiben);
        map.put("state", state);
        // onError is empty, so on failure the screen stays open and the form stays as it was.
        mOkHttpHelper.post_json(mContext, Url.addGoods, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(mContext.getResources().getString(R.string.tijcg));
                // Finishes the host activity first, then posts DoGoodsEvent(3) so other listeners
                // can react to the change.
                act.finishSelf();
                EventBus.getDefault().post(new DoGoodsEvent(3));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Loads an existing product for editing and fills every form field from the response,
     * including the book attributes in goodsBean.
     */
    private void myproductdetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("goodsId", goodsId);
        mOkHttpHelper.post_json(mContext, Url.goodsDetails, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Replacing goodsBean means a later submit sends the server's attributes unless
                // the attribute screen changes them.
                goodsBean=resultBean;
                etName.setText(resultBean.name);
                etStock.setText(resultBean.stock);
                etPrice.setText(resultBean.price);
                cid = resultBean.goodsTypeId;
                tvClassifyName.setText(resultBean.goodsTypeName);
                if (resultBean.imgs != null) {
                    // Appends into the list the adapter already holds. The grid would show
                    // duplicates only if this ran twice.
                    images.addAll(resultBean.imgs);
                    imageAdapter.notifyDataSetChanged();
                }
                // Image is assigned even when the thumbnail is empty; the placeholder then stays
                // visible and submit is refused until a cover is picked.
                image = resultBean.thumbnail;
                if (StringUtil.isNoEmpty(resultBean.thumbnail)) {
                    llImage.setVisibility(View.GONE);
                    GlideUtil.setImag(mContext, resultBean.thumbnail, ivImage);
                }
                if (resultBean.content != null) {
                    initRichTextCon(resultBean.content);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 渲染文字+图片
     */
    private void initRichTextCon(String content) {
        // Turns stored HTML into spans. RichEditImageGetter loads each img source into
        // richEditText, and an empty string leaves the editor untouched.
        if (!TextUtils.isEmpty(content)) {
            Log.d("richText", "html转span:" + content);
            Spanned spanned = CustomHtml.fromHtml(content, 0,
                    new RichEditImageGetter(getContext(), richEditText), null);
            richEditText.setText(spanned);
        }
    }

    /**
     * 获取分类数据
     */
    private void allproductclasslist() {
        Map<String, Object> map = new HashMap<>();
        // Sent with an empty body. The result only appends to classifyList, which the category
        // click checks before opening the dialog.
        mOkHttpHelper.post_json(mContext, Url.getGoodsType, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean.dataList != null) {
                    classifyList.addAll(resultBean.dataList);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what lets it call the @AfterPermissionGranted(1005)
        // method again once every permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs again through EasyPermissions after the 1005 request is granted, so the picker opens
     * without a second tap.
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

    /**
     * 选择图片地址
     */
    public void selectImage() {
        if (type == 1) {
            // Carousel pick. The limit keeps the total at nine: with 4 images already held, up to
            // 5 more can be picked. All branches use forResult(0), which lands in onActivityResult
            // case 0.
            PictureSelector.create(act)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .theme(R.style.picture_default_style)// 主题样式设置
                    .maxSelectNum(9 - images.size())// 最大图片选择数量
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true)// 是否显示拍照按钮
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .compress(true)// 是否压缩 true or false
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .enableCrop(true)// 是否裁剪 true or false
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)//是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .forResult(0);
        } else if (type == 0) {  // 封面图，单选
            // Cover pick: one image, returned as soon as it is tapped.
            PictureSelector.create(act)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .theme(R.style.picture_default_style)// 主题样式设置
                    .maxSelectNum(1)// 最大图片选择数量
                    .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true)// 是否显示拍照按钮
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .compress(true)// 是否压缩 true or false
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .enableCrop(true)// 是否裁剪 true or false
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)//是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .forResult(0);//结果回调onActivityResult code
        } else if (type == 2) {
            // Rich-text pick. No maxSelectNum is set, so the picker's own limit applies.
            PictureSelector.create(act)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .theme(R.style.picture_default_style)// 主题样式设置

                    .imageSpanCount(3)// 每行显示个数
                    .isCamera(true)// 是否显示拍照按钮
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .compress(true)// 是否压缩 true or false
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .enableCrop(true)// 是否裁剪 true or false
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)//是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .forResult(0);//结果回调onActivityResult code
        } else if (type == 3) { // 视频
            // Video pick of up to five minutes, with no camera button and no cropping.
            PictureSelector.create(act)
                    .openGallery(PictureMimeType.ofVideo())
                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                    .theme(R.style.picture_default_style)// 主题样式设置
                    .maxVideoSelectNum(1)
                    .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                    .imageSpanCount(3)// 每行显示个数
                    .previewVideo(true)// 是否可预览视频
                    .isCamera(false)// 是否显示拍照按钮
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .compress(true)// 是否压缩 true or false
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .videoMaxSecond(60 * 5)// 显示多少秒以内的视频or音频也可适用
                    .forResult(0);//结果回调onActivityResult code
        }

    }

    List<String> htmlimageList = new ArrayList<>();//网页图片集合
    List<String> htmlPathList = new ArrayList<>();//网页图片路径
    /**
     * Every rich-text path picked so far, in pick order. It grows across picks and is never
     * cleared here.
     */
    List<String> pickedHtmlPaths = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as after a cancelled pick or a cancelled attribute screen, is ignored for
        // both request codes.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                // 图片选择结果回调
                if (resultCode == Activity.RESULT_OK) {
                    // Rich-text picks are recorded in htmlPathList when their upload succeeds, in
                    // the same order as the upload, so getHtmlContent can pair them with the
                    // returned URLs.
                    // pickedHtmlPaths keeps every path picked so far and is handed whole to the
                    // editor.
                    if (type == 2) {
                        // Uses getCutPath because cropping is enabled in every image branch of
                        // selectImage.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        List<String> selectPath = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            selectPath.add(selectList.get(i).getCutPath());
                            pickedHtmlPaths.add(selectList.get(i).getCutPath());
                            Log.e("----path0", selectList.get(i).getCutPath());
                        }
                        // Only this pick's paths are uploaded; earlier picks were uploaded
                        // already.
                        uploadImage(selectPath);
                        richEditText.setImgs(pickedHtmlPaths);
                    } else if (type == 1 || type == 0) {
                        imageList.clear();
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        for (int i = 0; i < selectList.size(); i++) {
                            imageList.add(selectList.get(i).getCutPath());
                        }
                        uploadImage(imageList);
                    }
                }
                break;
            case 1:
                // The attribute screen opened with request code 1 returns its values with result
                // code 2; any other result code keeps the current attributes.
                if(resultCode==2){
                    if (goodsBean == null) {
                        goodsBean = new ResultBean();
                    }
                    goodsBean.shuming=data.getStringExtra("shuming");
                    goodsBean.isbn=data.getStringExtra("isbn");
                    goodsBean.yeshu=data.getStringExtra("yeshu");
                    goodsBean.dingjia=data.getStringExtra("dingjia");
                    goodsBean.chubanshe=data.getStringExtra("chubanshe");
                    goodsBean.zuozhe=data.getStringExtra("zuozhe");
                    goodsBean.yizhe=data.getStringExtra("yizhe");
                    goodsBean.bianzhe=data.getStringExtra("bianzhe");
                    goodsBean.kaiben=data.getStringExtra("kaiben");
                }
                break;
        }
    }

    /**
     * Compresses the given local paths with Luban and uploads them in one multipart request. The
     * returned URLs are then routed by type: to the carousel grid, to the cover view, or paired
     * with the local paths for getHtmlContent.
     */
    private void uploadImage(List<String> path) {
        List<String> reason = new ArrayList<>();
        List<File> file = new ArrayList<>();
        // Copies the paths, so Luban works on its own list while the callback still uses the
        // caller's path.
        reason.addAll(path);
        // Luban's get() compresses on the calling thread. If it throws, the user is told and no
        // upload is sent.
        try {
            file.addAll(Luban.with(getContext())
                    .load(reason)
                    .get());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("图片压缩失败");
            return;
        }

        Map<String, List<File>> files = new HashMap<>();
        // When compression yields no files, the map is sent with no "file" entry.
        if (!ListUtil.isEmpty(file))
            files.put("file", file);
        mOkHttpHelper.uploadFile(mContext, Url.uploadmanyFile, files, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean dataBean) {
                if (dataBean.objects != null) {
                    // Type is read when the response arrives, not when the upload starts.
                    if (type == 1) {
                        images.addAll(dataBean.objects);
                        imageAdapter.notifyDataSetChanged();
                    } else if (type == 2) {
                        // Paths and URLs are appended together, so index i in htmlPathList matches
                        // index i in htmlimageList only if the server returns one URL per path in
                        // order.
                        htmlPathList.addAll(path);
                        htmlimageList.addAll(dataBean.objects);
                    } else if (type == 0) {
                        // Cover picks are single, so only the first URL is used; the placeholder
                        // layout is hidden once the image shows.
                        image = dataBean.objects.get(0);
                        GlideUtil.setImag(mContext, image, ivImage);
                        llImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                // Both buttons submit the same form and differ only in the state value.
                state="1";
                addproduct();
                break;
            case R.id.tvUp:
                state="0";
                addproduct();
                break;
            case R.id.tvClassifyName:
                // Before the categories have loaded, tapping does nothing.
                if (ListUtil.isNoEmpty(classifyList)) {
                    new SelectClassifyDialogFra()
                            .setData(classifyList)
                            .setOnConfirmClick(new SelectClassifyDialogFra.OnConfirmClick() {
                                @Override
                                public void onConform(int first) {
                                    // The dialog reports an index into classifyList. Cid is sent
                                    // as goodsTypeId, and the name is shown only for display.
                                    cid = classifyList.get(first).id;
                                    tvClassifyName.setText(classifyList.get(first).name);
                                }
                            }).show(getChildFragmentManager(), "");

                }
                break;
            case R.id.ivAddWebImage:
                type = 2;
                requiresPermission();
                break;
            case R.id.ivImage:
            // The cover image and its placeholder layout both start a single cover pick.
            case R.id.llImage:
                type = 0;
                requiresPermission();
                break;
            case R.id.llSpsx:
                Bundle bundle=new Bundle();
                if(goodsBean!=null){
                    bundle.putSerializable("bean",goodsBean);
                }
                // Request code 1 matches case 1 in onActivityResult. The current attributes are
                // passed in so the screen can show them.
                ActivitySwitcher.startFrgForResult(act,AddGoodsSxFra.class,bundle,1);
                break;
        }

    }

    /**
     * Builds the description HTML and swaps each uploaded local path for its URL by index. For
     * example, with htmlPathList [a, b] and htmlimageList [u1, u2], a becomes u1 and b becomes u2.
     * When the list sizes differ, or the HTML has no "img", the local paths stay.
     */
    private String getHtmlContent() {
        String content = CustomHtml.toHtml(richEditText.getEditableText(), 0);
        if (content.contains("img")&&htmlimageList.size()==htmlPathList.size()) {
            // 本地图片路径替换为上传后的地址
            for (int i=0;i<htmlPathList.size();i++){
                content=content.replace(htmlPathList.get(i),htmlimageList.get(i));
            }
        }

        return content;
    }


    @Override
    public int rightText() {
        // Text for the title bar's right button; tapping it does the same as ivAddWebImage.
        return R.string.crtp;
    }

    @Override
    public void onRightClicked(View v) {
        type = 2;
        requiresPermission();
    }
}
