/*
 * Runs the settings screen. Each row is a TextView whose click goes to onClick, which opens
 * another screen, clears the cache or asks to confirm logout. initView registers the fragment
 * itself as the click listener for the rows, so onClick chooses the action by view id. The push
 * switch reads and writes the boolean preference "TUISONG", which defaults to true when nothing is
 * stored. Logout clears the stored uid, posts a logout event, opens the login screen and finishes
 * the current activity.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.DataCleanManager;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;

import org.greenrobot.eventbus.EventBus;

public class SetFra extends TitleFragment implements View.OnClickListener {

    Unbinder unbinder;
    @BindView(R.id.tvCzdlmm)
    TextView tvCzdlmm;
    @BindView(R.id.tvCzzfmm)
    TextView tvCzzfmm;
    @BindView(R.id.tvChangePhone)
    TextView tvChangePhone;
    @BindView(R.id.tvYjfk)
    TextView tvYjfk;
    @BindView(R.id.tvBbgx)
    TextView tvBbgx;
    @BindView(R.id.tvQchc)
    TextView tvQchc;
    @BindView(R.id.tvZxzh)
    TextView tvZxzh;

    @BindView(R.id.tvYhxy)
    TextView tvYhxy;
    @BindView(R.id.tvYszc)
    TextView tvYszc;
    @BindView(R.id.tvDlsj)
    TextView tvDlsj;

    @BindView(R.id.tvTcdl)
    TextView tvTcdl;

    @BindView(R.id.switchBtnTs)
    Switch switchBtnTs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_set, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "设置";
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.ptsz));
        tvCzdlmm.setOnClickListener(this);
        tvCzzfmm.setOnClickListener(this);
        tvYjfk.setOnClickListener(this);
        tvBbgx.setOnClickListener(this);
        tvQchc.setOnClickListener(this);
        tvZxzh.setOnClickListener(this);
        tvTcdl.setOnClickListener(this);
        tvYszc.setOnClickListener(this);
        tvYhxy.setOnClickListener(this);
        tvChangePhone.setOnClickListener(this);
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write back to preferences. Each later toggle is saved at once.
        switchBtnTs.setChecked(SharePrefUtil.getBoolean(mContext, "TUISONG", true));
        switchBtnTs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePrefUtil.saveBoolean(mContext, "TUISONG", isChecked);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        // A new bundle is made for each click. It is final so that the dialog callback below can
        // still fill it when the user confirms.
        final Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tvCzdlmm://重置登录密码
                ActivitySwitcher.startFragment(act, ChangePswFra.class);
                break;
            case R.id.tvCzzfmm://重置支付密码
                ActivitySwitcher.startFragment(act, ChangePayPswFra.class);
                break;
            case R.id.tvChangePhone://更换手机号
                ActivitySwitcher.startFragment(act, ChangePhoneFra.class);
                break;
            case R.id.tvYjfk://意见反馈
                ActivitySwitcher.startFragment(act, FeedbackFra.class);
                break;
            case R.id.tvBbgx://检查
                ActivitySwitcher.startFragment(act, VersionFra.class);
                break;
            case R.id.tvQchc://清除缓存
                // The success toast is shown before the cache is cleared, so it appears whatever
                // clearAllCache does.
                ToastUtil.show(mContext.getResources().getString(R.string.qchccg));
                DataCleanManager.clearAllCache(mContext);
                break;
            case R.id.tvTcdl://退出登录
                // Logout happens only after the user picks the right-hand button of the
                // confirmation dialog. The left-hand button only closes the dialog.
                new NormalDialog(mContext, mContext.getResources().getString(R.string.tishi),
                        mContext.getResources().getString(R.string.qrytcdlm),
                        mContext.getResources().getString(R.string.queding),
                        mContext.getResources().getString(R.string.quxiao), true)
                        .setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnRightClick() {
                        // uid is reset to an empty string, and the event lets other subscribers
                        // react before the login screen opens with isLogout set. The host activity
                        // is finished after the login screen is started, so that screen ends up on
                        // top.
                        SharePrefUtil.saveString(mContext, "uid", "");
                        EventBus.getDefault().post(new NormalEvent("logout"));
                        bundle.putBoolean("isLogout", true);
                        ActivitySwitcher.startFragment(act, LoginFra.class, bundle);
                        act.finish();
                    }

                    @Override
                    public void OnLeftClick() {

                    }
                }).show();
                break;
            case R.id.tvZxzh://注销账号
                // This row opens YzsfFra with type set to 3; nothing about the account changes in
                // this fragment.
                bundle.putInt("type",3);
                ActivitySwitcher.startFragment(act,YzsfFra.class,bundle);
                break ;
            case R.id.tvYszc://隐私政策
                // Both document rows reuse WebFra, passing a fixed URL from Url and a localized
                // title.
                bundle.putString("url",Url.YSZC);
                bundle.putString("title",mContext.getResources().getString(R.string.yszc));
                ActivitySwitcher.startFragment(act, WebFra.class, bundle);
                break;
            case R.id.tvYhxy://用户协议
                bundle.putString("url",Url.ZCXY);
                bundle.putString("title",mContext.getResources().getString(R.string.yhxy));
                ActivitySwitcher.startFragment(act, WebFra.class, bundle);
                break;
        }
    }

}
