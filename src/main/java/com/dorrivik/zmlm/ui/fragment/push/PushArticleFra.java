/*
 * First step of the article editor: the user types a title and rich text and inserts pictures,
 * which are compressed and uploaded at once. Picked local paths go into htmlPathList and the
 * server's addresses into htmlimageList; getHtmlContent swaps one for the other by index when the
 * two lists have the same length. The right button refuses to continue while any local path
 * remains in the HTML, then passes title and HTML to AddArticleImageFra. This fragment stays
 * registered on EventBus from initView until onDestroyView, so a PushEvent from the next step also
 * closes this screen.
 */
package com.dorrivik.zmlm.ui.fragment.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.html.CustomHtml;
import com.dorrivik.baselibrary.html.RichEditText;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.imageloader.GlideEngine;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.PushEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

public class PushArticleFra extends TitleFragment implements NaviRightListener {
    Unbinder unbinder;
    @BindView(R.id.richEditText)
    RichEditText richEditText;
    @BindView(R.id.ivAddImage)
    TextView ivAddImage;
    /**
     * Uploaded addresses, index-aligned with htmlPathList; replaced as a whole after each
     * successful upload.
     */
    List<String> htmlimageList = new ArrayList<>();
    /**
     * Local paths of every picture inserted so far, in insertion order; grows with each pick and
     * is never cleared.
     */
    List<String> htmlPathList = new ArrayList<>();
    @BindView(R.id.etTitle)
    EditText etTitle;

    @Override
    public String getTitleName() {
        return "写文章";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_push_article, container, false);//绑定布局文件
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // Registration must be undone in onDestroyView; otherwise the bus keeps delivering
        // PushEvent to a destroyed view.
        EventBus.getDefault().register(this);
        ivAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requiresPermission();
            }
        });
    }

    /**
     * Serialises the editor content to HTML, then maps the i-th local path to the i-th uploaded
     * address, e.g. paths [a, b] and addresses [x, y] turn a into x and b into y.
     */
    private String getHtmlContent() {
        String htmlText = CustomHtml.toHtml(richEditText.getEditableText(), 0);
        // 将本地图片路径替换为上传后的地址
        if (htmlText.contains("img") && htmlimageList.size() == htmlPathList.size()) {
            for (int i = 0; i < htmlPathList.size(); i++) {
                htmlText = htmlText.replace(htmlPathList.get(i), htmlimageList.get(i));
            }
        }
        return htmlText;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Called again by EasyPermissions after request 1005 is granted, so the gallery opens without
     * a second tap.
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
     * Opens the gallery with camera capture and free cropping; forResult(0) is matched by the
     * requestCode 0 check in onActivityResult.
     */
    public void selectImage() {
        PictureSelector.create(act)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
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
        // For each pick, the same path is recorded, compressed and inserted into the editor, so
        // the HTML later contains exactly the strings held in htmlPathList.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<File> files = new ArrayList<>();
            try {
                for (int i = 0; i < selectList.size(); i++) {
                    // Above API 28 the copied path from getAndroidQToPath is used; older versions
                    // take getPath, falling back to getRealPath when getPath is empty.
                    if (Build.VERSION.SDK_INT > 28) {
                        htmlPathList.add(selectList.get(i).getAndroidQToPath());
                        files.addAll(Luban.with(mContext).load(selectList.get(i).getAndroidQToPath()).get());
                        richEditText.setImg(selectList.get(i).getAndroidQToPath());
                    } else {
                        if (StringUtil.isEmpty(selectList.get(i).getPath())) {
                            htmlPathList.add(selectList.get(i).getRealPath());
                            files.addAll(Luban.with(mContext).load(selectList.get(i).getRealPath()).get());
                            richEditText.setImg(selectList.get(i).getRealPath());
                        } else {
                            htmlPathList.add(selectList.get(i).getPath());
                            files.addAll(Luban.with(mContext).load(selectList.get(i).getPath()).get());
                            richEditText.setImg(selectList.get(i).getPath());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // If compression throws, the path added in that iteration is dropped, because it
                // was appended just before the call, and the remaining picks are skipped.
                htmlPathList.remove(htmlPathList.size() - 1);
                ToastUtil.show("图片处理失败");
            }
            // The whole cumulative list is uploaded again, not just the new picks, so the reply
            // can replace htmlimageList wholesale.
            uploadImage(htmlPathList);
        }
    }

    /**
     * Compresses every given path in one Luban call on the calling thread before sending the
     * batch; if compression throws, only a toast is shown and htmlimageList keeps its previous
     * addresses.
     */
    private void uploadImage(List<String> path) {
        List<String> reason = new ArrayList<>();
        List<File> file = new ArrayList<>();
        reason.addAll(path);
        //压缩图片
        try {
            file.addAll(Luban.with(getContext()).load(reason).get());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show("图片压缩失败");
            return;
        }
        Map<String, List<File>> files = new HashMap<>();
        if (!ListUtil.isEmpty(file)) {
            files.put("file", file);
        }
        mOkHttpHelper.uploadFile(mContext, Url.uploadmanyFile, files, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // every path picked so far was sent, so the answer replaces the whole list
                if (resultBean.objects != null) {
                    htmlimageList.clear();
                    htmlimageList.addAll(resultBean.objects);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // On failure htmlimageList keeps its previous contents, so the length check in
                // getHtmlContent leaves local paths in place.
                ToastUtil.show("图片上传失败");
            }
        });
    }

    @Override
    public int rightText() {
        return R.string.next;
    }

    /**
     * Validates title, upload state and content in that order, showing a toast and stopping at the
     * first failure.
     */
    @Override
    public void onRightClicked(View v) {
        if (TextUtils.isEmpty(etTitle.getText())) {
            ToastUtil.show("请输入标题");
            return;
        }
        // a picture whose upload failed would be published under its local path
        String html = getHtmlContent();
        // Any local path still found in the HTML means its upload has not replaced it, so the user
        // must add the picture again.
        for (String local : htmlPathList) {
            if (StringUtil.isNoEmpty(local) && html.contains(local)) {
                ToastUtil.show("图片未上传完成，请重新添加图片");
                return;
            }
        }
        if (StringUtil.isNoEmpty(getHtmlContent())) {
            Bundle bundle = new Bundle();
            // The keys "content" and "title" are the ones AddArticleImageFra reads in initView.
            bundle.putString("content", getHtmlContent());
            bundle.putString("title", etTitle.getText().toString());
            ActivitySwitcher.startFragment(act, AddArticleImageFra.class, bundle);
        } else {
            ToastUtil.show("请编辑文章内容");
        }
    }

    /**
     * Runs on the main thread when AddArticleImageFra publishes successfully, closing this
     * editor's activity as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEvent(PushEvent pushEvent) {
        act.finishSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
