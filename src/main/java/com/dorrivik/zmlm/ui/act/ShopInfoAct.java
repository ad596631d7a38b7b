/*
 * Shows one shop's details and lets the user send a follow request or call the shop's phone.
 * onCreate sets the layout, binds the annotated views, makes the status bar transparent and calls
 * initView. initView reads the shop id from the intent, registers click handlers and posts the
 * detail request. The detail response fills the text and image views and stores the raw phone
 * number, which the call button needs. Calling goes through a runtime CALL_PHONE permission check
 * under request code 1004.
 */
package com.dorrivik.zmlm.ui.act;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.TellUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.NormalDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.shop.ShopGoodsSearchFra;
import com.dorrivik.zmlm.ui.view.ShopToolbar;
import com.dorrivik.zmlm.utils.CommentUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 店铺信息
 */

public class ShopInfoAct extends BaseFragAct implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.toolbar)
    ShopToolbar toolbar;
    @BindView(R.id.ivShopLogo)
    CircleImageView ivShopLogo;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvShopFensi)
    TextView tvShopFensi;
    @BindView(R.id.tvAttend)
    TextView tvAttend;
    @BindView(R.id.llShopInfo)
    LinearLayout llShopInfo;
    @BindView(R.id.tvKaiDianTime)
    TextView tvKaiDianTime;
    @BindView(R.id.tvShopPhone)
    TextView tvShopPhone;
    @BindView(R.id.ivPhone)
    ImageView ivPhone;
    @BindView(R.id.tvShopAddress)
    TextView tvShopAddress;
    @BindView(R.id.tvJianJie)
    TextView tvJianJie;
    @BindView(R.id.ivShopYignyezhizhao)
    ImageView ivShopYignyezhizhao;
    @BindView(R.id.ivShopXuhezheng)
    ImageView ivShopXuhezheng;

    Unbinder unbinder;
    /**
     * Shop id from the intent's "id" extra, null if the caller omitted it; it is sent as shopId in
     * both requests and passed as "sid" to the search screen.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind looks the views up in it; initView
        // comes last because it touches those bound views.
        setContentView(R.layout.act_shop_info);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this); // 绑定到Activity
        // mImmersionBar comes from the base class; init applies the transparent status bar
        // configured on the line before it, so the two calls must stay in this order.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar(); //透明状态栏
        mImmersionBar.init();
        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        tvAttend.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        toolbar.setClickListener(this);
        // The request is only sent here, so until its response arrives the views keep their layout
        // defaults and phone stays null.
        getshopdetail();
    }

    private void getshopdetail() {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
        mOkHttpHelper.post_json(mContext, Url.shopDetails, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean shopBean) {
                tvShopName.setText(shopBean.shopName);
                // Plain string concatenation: a shopFensi of 12 gives "12" followed by the rgm
                // string, and a null count would print as the text null.
                tvShopFensi.setText(shopBean.shopFensi + getResources().getString(R.string.rgm));
                tvJianJie.setText(shopBean.jianjie);
                tvKaiDianTime.setText(shopBean.kaiDianTime);
                tvShopAddress.setText(shopBean.shopAddress);
                // Kept unmasked for dialing; only the displayed copy goes through hindMiddle.
                phone = shopBean.shopPhone;
                tvShopPhone.setText(PhoneNumUtils.hindMiddle(shopBean.shopPhone));
                GlideUtil.setImag(mContext, shopBean.shopLogo, ivShopLogo);
                GlideUtil.setImag(mContext, shopBean.shopYignyezhizhao, ivShopYignyezhizhao);
                GlideUtil.setImag(mContext, shopBean.shopXuhezheng, ivShopXuhezheng);
                // The null check comes first, so only the exact string "1" shows the ygz label;
                // null, "0" or any other value shows guanzhu.
                if (shopBean.isFocusShop != null && shopBean.isFocusShop.equals("1")) {
                    tvAttend.setText(getResources().getString(R.string.ygz));
                } else {
                    tvAttend.setText(getResources().getString(R.string.guanzhu));
                }


            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }


    /**
     * Posts the same uid and shopId pair to the follow endpoint and, on success, flips the button
     * label. The response body is not read: the label's current text is the only state consulted,
     * so a label that matches neither string becomes ygz.
     */
    private void shopfollow() {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("shopId", id);
        mOkHttpHelper.post_json(mContext, Url.memberFocusShop, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean user) {
                if (tvAttend.getText().toString().equals(getResources().getString(R.string.ygz))) {
                    tvAttend.setText(getResources().getString(R.string.guanzhu));
                } else {
                    tvAttend.setText(getResources().getString(R.string.ygz));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwarding the result to EasyPermissions lets it call onPermissionsGranted or
        // onPermissionsDenied and rerun requiresPermission, which carries the same request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private String phone;

    /**
     * 拨打电话
     */
    @AfterPermissionGranted(1004)
    private void requiresPermission() {
        String[] perms = new String[]{Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            TellUtil.tell(mContext, phone);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "使用此功能电话权限，是否请求权限？", 1004, perms);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the dialog, since the system prompt no longer appears in
        // that case; an ordinary denial does nothing, and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new NormalDialog(mContext, "提示", "权限未开启，请在系统设置应用管理中开启电话", "去开启", "取消", true).setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                @Override
                public void OnRightClick() {
                    Intent mIntent = new Intent();
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On API 9 and later, the app's own settings page is opened through a package
                    // URI built from this app's package name.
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

                @Override
                public void OnLeftClick() {

                }
            }).show();
        }

    }

    /**
     * Shared handler for tvAttend, ivPhone and the toolbar. ivBack and ivSearch are not views
     * bound in this class, so those two cases can be reached only through the listener handed to
     * toolbar.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvAttend:
                // The follow request is posted only when CommentUtil.isLogin returns true;
                // otherwise this tap sends nothing.
                if (CommentUtil.isLogin(mContext)) {
                    shopfollow();
                }
                break;
            case R.id.ivSearch:
                // The search screen receives the shop id under the key "sid", not "id".
                bundle.putString("sid", id);
                ActivitySwitcher.startFragment(this, ShopGoodsSearchFra.class, bundle);
                break;
            case R.id.ivPhone:
                // If the tap comes before the detail response, or the response carried no number,
                // the toast shows instead of a permission prompt.
                if (StringUtil.isNoEmpty(phone)) {
                    requiresPermission();
                } else {
                    ToastUtil.show("暂无电话信息");
                }
                break;
        }
    }
}
