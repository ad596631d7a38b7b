/*
 * Shows a bottom dialog with three share targets and a cancel entry. Each target calls ShareUtil
 * with the link and description from AppConsts and its SHARE_MEDIA value: WEIXIN_CIRCLE, WEIXIN or
 * QQ. The image URL is added only when setImageUrl supplied one. The dialog closes after the share
 * call returns.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.utils.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享弹窗
 */
public class ShareDialogFra extends DialogFragment implements View.OnClickListener {

    Unbinder unbinder;
    View frView;
    Window window;
    /**
     * Optional; null selects the ShareUtil overload that shares without an image.
     */
    private String imageUrl;

    @BindView(R.id.llWx)
    LinearLayout llWx;
    @BindView(R.id.llQQ)
    LinearLayout llQQ;
    @BindView(R.id.llPyq)
    LinearLayout llPyq;
    @BindView(R.id.tvCancel)
    TextView tvCancel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_share, null);
        // ButterKnife fills the four view fields here, and onDestroyView releases them through the
        // saved Unbinder.
        unbinder = ButterKnife.bind(this, frView);

        tvCancel.setOnClickListener(this);
        llPyq.setOnClickListener(this);
        llWx.setOnClickListener(this);
        llQQ.setOnClickListener(this);

        return frView;
    }

    /**
     * Returns this for chaining; it only takes effect if called before a share target is tapped.
     */
    public ShareDialogFra setImageUrl(String url) {
        imageUrl = url;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        //set show params
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(windowParams);
    }

    /*** 清除资源*/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.llPyq:
                // The same null test appears in all three cases, so an image URL changes only
                // which overload is used, never the share target.
                if (imageUrl != null) {
                    ShareUtil.getInstance().share(getActivity(), imageUrl, AppConsts.ShareUrl, AppConsts.SHAREDES, SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ShareUtil.getInstance().share(getActivity(), AppConsts.ShareUrl, AppConsts.SHAREDES, SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                // Dismisses once the share call returns, so the dialog never stays open after a
                // target is chosen.
                dismiss();
                break;
            case R.id.llWx:
                if (imageUrl != null) {
                    ShareUtil.getInstance().share(getActivity(), imageUrl, AppConsts.ShareUrl, AppConsts.SHAREDES, SHARE_MEDIA.WEIXIN);
                } else {
                    ShareUtil.getInstance().share(getActivity(), AppConsts.ShareUrl, AppConsts.SHAREDES, SHARE_MEDIA.WEIXIN);
                }
                dismiss();
                break;
            case R.id.llQQ:
                if (imageUrl != null) {
                    ShareUtil.getInstance().share(getActivity(), imageUrl, AppConsts.ShareUrl, AppConsts.SHAREDES, SHARE_MEDIA.QQ);
                } else {
                    ShareUtil.getInstance().share(getActivity(), AppConsts.ShareUrl, AppConsts.SHAREDES, SHARE_MEDIA.QQ);
                }
                dismiss();
                break;
        }
    }


}
