/*
 * Shows the installed version, asks the server whether a newer one exists and, if so, lets the
 * update button download it. initView fills in the version label, installs the click handler and
 * calls versionUpdate once. If a successful reply has a number greater than the local version
 * code, the hint text is set and downloadUrl is stored; until then, taps on the button do nothing.
 * updata passes the URL to the version-check library, which downloads it using a custom dialog.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtils;
import com.dorrivik.baselibrary.view.VersionDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class VersionFra extends TitleFragment{

    Unbinder unbinder;

    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvVersionCode)
    TextView tvVersionCode;
    @BindView(R.id.tvUpDate)
    TextView tvUpDate;


    /**
     * Null until the server reports a newer version; it is set only in versionUpdate's success
     * callback.
     */
    private String downloadUrl;

    @Override
    public String getTitleName() {
        return "检查更新";
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_version, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView() {
        act.titleTv.setText(mContext.getResources().getString(R.string.jcgx));
        tvVersionCode.setText(mContext.getResources().getString(R.string.dqbb) + "V" + AppUtils.getVersionName(mContext));
        tvUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadUrl != null) {
                    updata(downloadUrl);
                }
            }
        });

        versionUpdate();
    }

    private void versionUpdate() {

        Map<String, Object> params = new HashMap<>();
        OkHttpHelper.getInstance().post_json(mContext, Url.versionUpdate, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // number is a string compared as an integer with the local version code. With
                // number "12" and a local code of 11, the hint changes and the URL is kept. With
                // equal values, nothing changes.
                if (resultBean.number != null && Integer.parseInt(resultBean.number) > AppUtils.getVersionCode(mContext)) {
                    tvHint.setText("发现新版本");
                    downloadUrl = resultBean.url;
                }
            }

            // An error leaves the screen as it was, so no update can be started.
            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });

    }

    /**
     * 更新
     */
    private void updata(String updataAddress) {
        // The download runs through AllenVersionChecker with only the URL and fixed content text.
        // The custom dialog listener builds a VersionDialog and puts that content into its tvHint.
        AllenVersionChecker.getInstance()
                .downloadOnly(UIData.create().setDownloadUrl(updataAddress).setContent("新版本升级"))
                .setCustomVersionDialogListener((context, versionBundle) -> {
                    VersionDialog baseDialog = new VersionDialog(context, false);
                    TextView textView = baseDialog.findViewById(R.id.tvHint);
                    textView.setText(versionBundle.getContent());
                    return baseDialog;
                })
                .setApkDownloadListener(new APKDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {
                        // Progress is only written to the log, because the built-in downloading
                        // dialog is turned off below.
                        Log.e("download", "------>" + progress);
                    }

                    @Override
                    public void onDownloadSuccess(File file) {

                    }

                    @Override
                    public void onDownloadFail() {

                    }
                })
                .setForceRedownload(true)
                .setShowDownloadingDialog(false)
                .executeMission(mContext);
    }
}
