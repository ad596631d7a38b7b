/*
 * Screen for creating an album, or for editing one when an albumId argument is passed. initView
 * wires the clicks and starts three requests that fill the keyword, language and two-level
 * category lists; in edit mode it also loads the saved album into the form. Dialogs opened from
 * onClick write the chosen ids back into fields (albumType1Id, albumType2Id, languageId, goodsId,
 * keywordsList). An image picked in the gallery goes through onActivityResult into uploadImage,
 * which stores the returned URL in cover. createAlbum checks those fields in a fixed order, posts
 * them to the same endpoint for create and edit, then opens TxSuccessFra and finishes the host
 * activity.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.flowlayout.SpaceItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.imageloader.GlideEngine;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.adapter.ZjKeywordsAdapter;
import com.dorrivik.zmlm.ui.fragment.dialog.DoubleClassifyDialogFra;
import com.dorrivik.zmlm.ui.fragment.dialog.SelectKeywordDialogFra;
import com.dorrivik.zmlm.ui.fragment.dialog.SingleChooseDialogFra2;
import com.dorrivik.zmlm.ui.fragment.shop.SelectGoodsFra;
import com.dorrivik.zmlm.ui.fragment.user.TxSuccessFra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

/**
 * 新建专辑
 */
public class CreateZjFra extends TitleFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.tvClassifyName)
    TextView tvClassifyName;
    @BindView(R.id.tvYuyan)
    TextView tvYuyan;
    @BindView(R.id.rbWay1)
    RadioButton rbWay1;
    @BindView(R.id.rbWay2)
    RadioButton rbWay2;
    @BindView(R.id.etFreeChapter)
    EditText etFreeChapter;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvSelectKeyword)
    TextView tvSelectKeyword;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tvGoodsName)
    TextView tvGoodsName;
    @BindView(R.id.rgWay)
    RadioGroup rgWay;
    @BindView(R.id.etChapterPrice)
    EditText etChapterPrice;
    @BindView(R.id.llWay1)
    LinearLayout llWay1;
    @BindView(R.id.llImage)
    LinearLayout llImage;
    /**
     * URL of the cover image, taken from the upload response or from the album details;
     * createAlbum refuses to submit while it is empty.
     */
    private String cover;
    /**
     * First- and second-level category ids chosen in DoubleClassifyDialogFra; only the first-level
     * id is checked before submit.
     */
    private String albumType1Id;
    private String albumType2Id;
    /**
     * Id of the language at the position picked in the language dialog, or the saved id in edit
     * mode.
     */
    private String languageId;
    /**
     * Either "1" or "2", set by the rgWay listener; "1" shows llWay1 and makes the chapter price
     * and the free chapter count mandatory in createAlbum.
     */
    private String chargeWay;

    private String albumId; //传了albumId说明是编辑状态


    /**
     * Every keyword the server offers; this is the source list handed to SelectKeywordDialogFra.
     */
    List<DataListBean> allKeywordsList;
    /**
     * languageList holds the language beans with their ids; keywordsList is the current selection,
     * which rv shows and createAlbum submits.
     */
    List<DataListBean> languageList, keywordsList;
    /**
     * Trimmed language names, built in the same order as languageList, so one dialog position
     * indexes both lists.
     */
    List<String> yYList;
    ZjKeywordsAdapter keywordsAdapter;
    private List<String> imageList = new ArrayList<>();

    /**
     * Last chosen language index, passed back to the dialog as the preselected row; -1 means
     * nothing has been picked yet.
     */
    private int yyPosition = -1;
    /**
     * Id of the linked goods; it is sent only when not null.
     */
    private String goodsId;
    /**
     * First-level categories; the item list of each entry holds its second-level children.
     */
    private List<DataListBean> shopClassifyList = new ArrayList<>();

    /**
     * Returns empty because initView writes the title straight into the host activity's title
     * view.
     */
    @Override
    public String getTitleName() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound first, because initView reads the bound views.
        rootView = inflater.inflate(R.layout.fra_create_zj, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }


    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.xjzj));
        // The arguments Bundle must be present; a null albumId means create mode.
        albumId = getArguments().getString("albumId");
        tvSelectKeyword.setOnClickListener(this);
        tvClassifyName.setOnClickListener(this);
        tvYuyan.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvGoodsName.setOnClickListener(this);
        llImage.setOnClickListener(this);
        ivCover.setOnClickListener(this);


        languageList = new ArrayList<>();
        yYList = new ArrayList<>();
        keywordsList = new ArrayList<>();
        allKeywordsList = new ArrayList<>();
        // The adapter is built on keywordsList itself, so any change to that list followed by a
        // notify call updates rv.
        keywordsAdapter = new ZjKeywordsAdapter(keywordsList);
        keywordsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the delete icon removes an entry; position indexes keywordsList directly
                // because the adapter shares that list.
                if (view.getId() == R.id.ivDelete) {
                    keywordsList.remove(position);
                    keywordsAdapter.notifyDataSetChanged();
                }
            }
        });
        // Four keyword chips per row, with 5dp spacing converted to pixels.
        rv.addItemDecoration(new SpaceItemDecoration(AppUtil.dip2px(mContext, 5)));
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv.setAdapter(keywordsAdapter);

        // The listener also fires when albumDetails checks a button in code, so chargeWay and
        // llWay1 stay in step with the radio state.
        rgWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbWay1:
                        chargeWay = "1";
                        llWay1.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbWay2:
                        chargeWay = "2";
                        llWay1.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // The three lookups run at the same time and only fill lists that the dialogs read later;
        // until a reply arrives, the matching dialog has nothing to show.
        getKeywords();
        getLanguage();
        getAlbumType();

        // Edit mode switches the title and loads the stored values, so a later submit sends
        // albumId with them.
        if (albumId != null) {
            act.titleTv.setText(mContext.getResources().getString(R.string.bjzj));
            albumDetails();
        }
    }

    /**
     * 获取全部关键字
     */
    private void getKeywords() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.getKeywords, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // A null dataList leaves the list empty, and tapping the keyword selector
                        // then only shows a toast.
                        if (resultBean.dataList != null) {
                            allKeywordsList.addAll(resultBean.dataList);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * 获取语言
     */
    private void getLanguage() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.getLanguage, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        if (resultBean.dataList != null) {
                            languageList.addAll(resultBean.dataList);
                            // Each name is trimmed for display only; the ids stay in languageList
                            // at the same index.
                            for (int i = 0; i < languageList.size(); i++) {
                                yYList.add(languageList.get(i).name.trim());
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * 获取专辑分类
     */
    private void getAlbumType() {
        Map<String, Object> params = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.getAlbumType, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        if (resultBean.dataList != null) {
                            // Entries are kept whole, with their nested item lists, so the
                            // category dialog can offer both levels.
                            shopClassifyList.addAll(resultBean.dataList);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * 创建专辑
     */
    private void createAlbum() {
        // Checks run in form order and stop at the first gap with a toast: cover, name,
        // first-level category, language, charge way, then for way "1" the price and the free
        // chapters.
        if (StringUtil.isEmpty(cover)) {
            ToastUtil.show(mContext.getResources().getString(R.string.qsczjtp));
            return;
        }
        if (StringUtil.isEmpty(etName.getText().toString())) {
            ToastUtil.show(mContext.getResources().getString(R.string.qxzzjmc));
            return;
        }
        if (StringUtil.isEmpty(albumType1Id)) {
            ToastUtil.show(mContext.getResources().getString(R.string.qxzfl));
            return;
        }
        if (StringUtil.isEmpty(languageId)) {
            ToastUtil.show(mContext.getResources().getString(R.string.qxzyy));
            return;
        }
        if (StringUtil.isEmpty(chargeWay)) {
            ToastUtil.show(mContext.getResources().getString(R.string.qxzsffs));
            return;
        }
        if (chargeWay.equals("1")) {
            if (TextUtils.isEmpty(etChapterPrice.getText())) {
                ToastUtil.show(mContext.getResources().getString(R.string.qsrmzsfje));
                return;
            }
            if (TextUtils.isEmpty(etFreeChapter.getText())) {
                ToastUtil.show(mContext.getResources().getString(R.string.qsrmfzj));
                return;
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("cover", cover);
        params.put("name", etName.getText().toString());
        params.put("albumType1Id", albumType1Id);
        params.put("albumType2Id", albumType2Id);
        params.put("languageId", languageId);
        params.put("chargeWay", chargeWay);
        // The free chapter count and the price are sent for both charge ways, as whatever text the
        // fields hold, which may be empty for way "2".
        params.put("freeChapter", etFreeChapter.getText().toString());
        params.put("chapterPrice", etChapterPrice.getText().toString());
        params.put("content", etContent.getText().toString());
        // Only the keyword names are sent, handed to ListUtil.separateList with "|", the separator
        // albumDetails splits on when it loads keywords back.
        List<String> keywords = new ArrayList<>();
        for (int i = 0; i < keywordsList.size(); i++) {
            keywords.add(keywordsList.get(i).name);
        }
        params.put("keywords", ListUtil.separateList(keywords, "|"));
        if (goodsId != null) {
            params.put("goodsId", goodsId); //关联商品
        }
        if (albumId != null) {
            params.put("albumId", albumId); //传了albumId说明是编辑状态
        }

        mOkHttpHelper.post_json(mContext, Url.createAlbum, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // On success, TxSuccessFra opens with type 1 and this activity finishes,
                        // so Back does not return to the filled form; errors are ignored here.
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        ActivitySwitcher.startFragment(act, TxSuccessFra.class, bundle);
                        act.finish();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    /**
     * 专辑详情
     */
    private void albumDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", albumId);
        mOkHttpHelper.post_json(mContext, Url.albumDetails, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // Every form field and backing value is refilled from the saved album, so
                        // submitting without changes resends the same data.
                        etName.setText(resultBean.name);
                        cover = resultBean.cover;
                        // The placeholder llImage is hidden only when the saved album has a cover
                        // URL.
                        if (StringUtil.isNoEmpty(resultBean.cover)) {
                            GlideUtil.setImag(mContext, resultBean.cover, ivCover);
                            llImage.setVisibility(View.GONE);
                        }
                        albumType1Id = resultBean.albumType1Id;
                        albumType2Id = resultBean.albumType2Id;
                        tvClassifyName.setText(resultBean.albumType2);
                        languageId = resultBean.languageId;
                        chargeWay = resultBean.chargeWay;
                        // Any value other than "1" checks way 2; checking a button fires the rgWay
                        // listener, which writes chargeWay again and toggles llWay1.
                        if (chargeWay.equals("1")) {
                            rbWay1.setChecked(true);
                        } else {
                            rbWay2.setChecked(true);
                        }
                        etFreeChapter.setText(resultBean.freeChapter);
                        etChapterPrice.setText(resultBean.chapterPrice);
                        etContent.setText(resultBean.content);
                        if (StringUtil.isNoEmpty(resultBean.goodsId)) {
                            tvGoodsName.setText(resultBean.goodsName);
                            goodsId = resultBean.goodsId;
                        }
                        // Only the language name is shown; yyPosition stays -1, so the language
                        // dialog opens with no row preselected.
                        tvYuyan.setText(resultBean.language);

                        if (StringUtil.isNoEmpty(resultBean.keywords)) {
                            // split takes a regex, so the pipe is escaped; for example "a|b"
                            // yields two beans named a and b, which are added to keywordsList and
                            // shown in rv.
                            List<String> keys = Arrays.asList(resultBean.keywords.split("\\|"));
                            for (int i = 0; i < keys.size(); i++) {
                                DataListBean dataListBean = new DataListBean();
                                dataListBean.name = keys.get(i);
                                keywordsList.add(dataListBean);
                                keywordsAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so that EasyPermissions can call the method annotated with request
        // code 1005 once every permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 申请存储和照相机权限
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        // The code 1005 matches the annotation, so after the user grants the camera and both
        // storage permissions, this method runs again and opens the picker.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            //有权限打开
            selectImage();
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储和照相机权限，是否请求权限？", 1005, perms);
        }
    }

    /**
     * 选择图片
     */
    public void selectImage() {
        // Picks one image with the camera tile shown, free-style crop and compression, and returns
        // right after the choice; request code 0 is what onActivityResult matches.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .isSingleDirectReturn(true)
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
     * 上传图片
     *
     * @param path
     */
    private void uploadImage(String path) {
        // Luban's get() compresses on the calling thread; on IOException a toast is shown and
        // nothing is uploaded.
        List<String> reason = new ArrayList<String>();
        List<File> file = new ArrayList<>();
        // Luban takes a list of paths, so the single path is wrapped in one.
        reason.add(path);
        try {
            file.addAll(Luban.with(getContext()).load(reason).get());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("图片压缩失败，请重试");
            return;
        }
        Map<String, List<File>> files = new HashMap<>();
        // If compression yields no file, the map stays empty and the upload is sent without a file
        // part.
        if (!ListUtil.isEmpty(file)) files.put("file", file);

        OkHttpHelper.getInstance().uploadFile(getContext(), Url.uploadmanyFile, files,
                new SpotsCallBack<ResultBean>(getContext()) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // Only the first returned URL is used; it becomes cover and replaces the
                        // placeholder with the loaded image.
                        if (resultBean.objects != null) {
                            cover = resultBean.objects.get(0);
                            GlideUtil.setImag(getContext(), cover, ivCover);
                            llImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent, as when the picker is cancelled, ends handling before either branch is
        // checked.
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {
                // 图片选择
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (ListUtil.isNoEmpty(selectList)) {
                    // The cropped path is uploaded because selectImage turns cropping on.
                    uploadImage(selectList.get(0).getCutPath());
                }
            }
        } else if (resultCode == 1) {
            DataListBean bean = (DataListBean) data.getSerializableExtra("bean");
            goodsId = bean.id;
            tvGoodsName.setText(bean.name);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llImage:
            case R.id.ivCover:
                // Both the placeholder and the cover image start the same flow: permission check,
                // then the picker.
                requiresPermission();
                break;
            case R.id.tvClassifyName:
                // first and second are positions in shopClassifyList and in that entry's item
                // list; the shown name is the second-level one.
                new DoubleClassifyDialogFra().setData(shopClassifyList).setOnConfirmClick(new DoubleClassifyDialogFra.OnConfirmClick() {
                    @Override
                    public void onConform(int first, int second) {
                        albumType1Id = shopClassifyList.get(first).id;
                        albumType2Id = shopClassifyList.get(first).item.get(second).id;
                        tvClassifyName.setText(shopClassifyList.get(first).item.get(second).name);
                    }
                }).show(getChildFragmentManager(), "");
                break;
            case R.id.tvYuyan:
                // The chosen position indexes both yYList and languageList, which were filled in
                // the same order.
                new SingleChooseDialogFra2().setData(getResources().getString(R.string.qxzndyy), yYList, new SingleChooseDialogFra2.OnItemClick() {
                    @Override
                    public void onItemClick(int positon) {
                        yyPosition = positon;
                        tvYuyan.setText(yYList.get(yyPosition));
                        languageId = languageList.get(positon).id;
                    }
                }, yyPosition).show(getChildFragmentManager(), "");
                break;
            case R.id.tvSelectKeyword:
                // The keywords arrive asynchronously; until they do, or if the server returned
                // none, only this toast appears.
                if (ListUtil.isEmpty(allKeywordsList)) {
                    ToastUtil.show("暂无关键字可选！");
                    return;
                }
                new SelectKeywordDialogFra().setData(allKeywordsList, new SelectKeywordDialogFra.OnConfirmClick() {
                    @Override
                    public void onConfirmClick(List<DataListBean> selects) {
                        // The dialog's selection replaces the whole list instead of adding to it,
                        // so a repeated selection does not duplicate chips.
                        keywordsList.clear();
                        keywordsList.addAll(selects);
                        keywordsAdapter.notifyDataSetChanged();
                    }
                }).show(getChildFragmentManager(), "");
                break;
            case R.id.tvSubmit:
                createAlbum();
                break;
            case R.id.tvGoodsName:
                // When AppConsts.isShop is "0", linking goods is blocked with a toast; otherwise
                // SelectGoodsFra opens with request code 1 and its reply arrives in
                // onActivityResult.
                if (AppConsts.isShop.equals("0")) {
                    ToastUtil.show(mContext.getResources().getString(R.string.nhwktzswfxzsj));
                    return;
                }
                ActivitySwitcher.startFrgForResult(act, SelectGoodsFra.class, 1);
                break;
        }
    }
}
