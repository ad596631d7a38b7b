/*
 * Drives the shop owner's home screen. Each time it resumes, it posts the user id to the shop-info
 * endpoint and fills the header, income figures, sales count, rating and four pending-count badges
 * from the result. Every tappable view is registered in initView with this activity as listener.
 * onClick maps each view id to a screen, handing several of them an int extra under "position",
 * "type" or "state". No data is kept between requests; each response overwrites every view it
 * touches.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.shop.AddGoodsFra;
import com.dorrivik.zmlm.ui.fragment.shop.DpzxFra;
import com.dorrivik.zmlm.ui.fragment.shop.GoodsManagerFra;
import com.dorrivik.zmlm.ui.fragment.shop.ShopGoodsEvaluateFra;
import com.dorrivik.zmlm.ui.fragment.shop.order.ShopOrderFra;
import com.dorrivik.zmlm.ui.fragment.shop.order.ShopTkshOrderFra;
import com.dorrivik.zmlm.ui.fragment.user.ApplyShopFra;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ShopHomeAct extends BaseFragAct implements View.OnClickListener {
    @BindView(R.id.tvAddGoods)
    TextView tvAddGoods;
    @BindView(R.id.tvAllOrder)
    TextView tvAllOrder;
    @BindView(R.id.tvGoodsManager)
    TextView tvGoodsManager;
    @BindView(R.id.ivShopLogo)
    CircleImageView ivShopLogo;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvShopFensi)
    TextView tvShopFensi;
    @BindView(R.id.tvShopHaoping)
    TextView tvShopHaoping;
    @BindView(R.id.tvShopXiaoliang)
    TextView tvShopXiaoliang;
    @BindView(R.id.tvShouruJinri)
    TextView tvShouruJinri;
    @BindView(R.id.tvShouruDongjie)
    TextView tvShouruDongjie;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvShopPhone)
    TextView tvShopPhone;
    @BindView(R.id.tvDaifahuo)
    TextView tvDaifahuo;
    @BindView(R.id.tvDaishouhuo)
    TextView tvDaishouhuo;
    @BindView(R.id.tvDaichuli)
    TextView tvDaichuli;
    @BindView(R.id.tvJinxingzhong)
    TextView tvJinxingzhong;
    @BindView(R.id.tvDfh)
    TextView tvDfh;
    @BindView(R.id.tvDsh)
    TextView tvDsh;
    @BindView(R.id.tvDcl)
    TextView tvDcl;
    @BindView(R.id.tvJxz)
    TextView tvJxz;
    @BindView(R.id.tvSppj)
    TextView tvSppj;
    @BindView(R.id.llUserInfo)
    LinearLayout llUserInfo;
    @BindView(R.id.tvShouruSum)
    TextView tvShouruSum;
    @BindView(R.id.tvYtk)
    TextView tvYtk;
    @BindView(R.id.tvQb)
    TextView tvQb;
    @BindView(R.id.tvXg)
    TextView tvXg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_home);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must follow setContentView, because the @BindView ids are looked up in the content just
        // set.
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        initView();
    }

    /**
     * Only registers listeners. The first data load comes from onResume, which the activity
     * lifecycle calls after onCreate.
     */
    private void initView() {
        llUserInfo.setOnClickListener(this);
        tvAddGoods.setOnClickListener(this);
        tvAllOrder.setOnClickListener(this);
        tvGoodsManager.setOnClickListener(this);
        tvSppj.setOnClickListener(this);
        tvDfh.setOnClickListener(this);
        tvDsh.setOnClickListener(this);
        tvDcl.setOnClickListener(this);
        tvJxz.setOnClickListener(this);
        tvYtk.setOnClickListener(this);
        tvQb.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvXg.setOnClickListener(this);
    }

    /**
     * Reloading here rather than in onCreate refreshes the figures and badges whenever the user
     * returns from any screen opened by onClick, for example after handling an order.
     */
    @Override
    public void onResume() {
        super.onResume();
        myShopInfo();
    }

    private void myShopInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        mOkHttpHelper.post_json(mContext, Url.myShopInfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                tvShopName.setText(resultBean.shopName);
                // The phone number is passed through PhoneNumUtils.hindMiddle before display
                // rather than shown as received.
                tvShopPhone.setText(PhoneNumUtils.hindMiddle(resultBean.shopPhone));
                GlideUtil.setImag(mContext, resultBean.shopLogo, ivShopLogo);
                tvShopFensi.setText(resultBean.shopFensi);
                tvShouruDongjie.setText(resultBean.shopShouruDongjie);
                tvShopXiaoliang.setText(resultBean.shopXiaoliang);
                // A percent sign is appended to the rating text, so a value of "98" displays as
                // "98%".
                tvShopHaoping.setText(resultBean.shopHaoping + "%");
                tvShouruJinri.setText(resultBean.shopShouruJinri);
                tvShouruSum.setText(resultBean.shopShouruSum);

                // A badge is VISIBLE with its count only when the value passes isNoEmpty and
                // BigDecimalUtils.compare against "0" is positive; otherwise it is GONE and takes
                // no layout space. Because && short-circuits, a value that fails isNoEmpty goes
                // straight to GONE without reaching compare.
                if (StringUtil.isNoEmpty(resultBean.daifahuo) && BigDecimalUtils.compare(resultBean.daifahuo, "0") > 0) {
                    tvDaifahuo.setVisibility(View.VISIBLE);
                    tvDaifahuo.setText(resultBean.daifahuo);
                } else {
                    tvDaifahuo.setVisibility(View.GONE);
                }

                // Same rule for daishouhuo. The else branch matters here and below: a badge shown
                // on an earlier resume must be hidden again once its count no longer passes the
                // check.
                if (StringUtil.isNoEmpty(resultBean.daishouhuo) && BigDecimalUtils.compare(resultBean.daishouhuo, "0") > 0) {
                    tvDaishouhuo.setVisibility(View.VISIBLE);
                    tvDaishouhuo.setText(resultBean.daishouhuo);
                } else {
                    tvDaishouhuo.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(resultBean.daichuli) && BigDecimalUtils.compare(resultBean.daichuli, "0") > 0) {
                    tvDaichuli.setVisibility(View.VISIBLE);
                    tvDaichuli.setText(resultBean.daichuli);
                } else {
                    tvDaichuli.setVisibility(View.GONE);
                }
                if (StringUtil.isNoEmpty(resultBean.jinxingzhong) && BigDecimalUtils.compare(resultBean.jinxingzhong, "0") > 0) {
                    tvJinxingzhong.setVisibility(View.VISIBLE);
                    tvJinxingzhong.setText(resultBean.jinxingzhong);
                } else {
                    tvJinxingzhong.setVisibility(View.GONE);
                }
            }

            // On failure every view keeps the values from the previous successful load, or the
            // layout defaults on first open.
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh Bundle is made for each click. Cases that pass no extras simply ignore it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.llUserInfo: {
                ActivitySwitcher.startFragment(this, DpzxFra.class);
            }
            break;
            case R.id.tvAddGoods: {
                ActivitySwitcher.startFragment(this, AddGoodsFra.class);
            }
            break;
            case R.id.tvAllOrder: {
                ActivitySwitcher.startFragment(this, ShopOrderFra.class);
            }
            break;
            case R.id.tvGoodsManager: {
                ActivitySwitcher.startFragment(this, GoodsManagerFra.class);
            }
            break;
            case R.id.tvSppj: {
                ActivitySwitcher.startFragment(this, ShopGoodsEvaluateFra.class);
            }
            break;
            // tvDfh and tvDsh open the same ShopOrderFra with position 1 and 2. What each position
            // selects is decided by that fragment.
            case R.id.tvDfh: {
                bundle.putInt("position", 1);
                ActivitySwitcher.startFragment(this, ShopOrderFra.class, bundle);
            }
            break;
            case R.id.tvDsh: {
                bundle.putInt("position", 2);
                ActivitySwitcher.startFragment(this, ShopOrderFra.class, bundle);
            }
            break;
            // tvDcl, tvJxz and tvYtk share ShopTkshOrderFra with positions 1, 2 and 3
            // respectively.
            case R.id.tvDcl: {
                bundle.putInt("position", 1);
                ActivitySwitcher.startFragment(this, ShopTkshOrderFra.class, bundle);
            }
            break;
            case R.id.tvJxz: {
                bundle.putInt("position", 2);
                ActivitySwitcher.startFragment(this, ShopTkshOrderFra.class, bundle);
            }
            break;
            case R.id.tvYtk: {
                bundle.putInt("position", 3);
                ActivitySwitcher.startFragment(this, ShopTkshOrderFra.class, bundle);
            }
            break;
            case R.id.tvQb: {
                // The wallet screen is opened with 2 under the key "type".
                bundle.putInt("type", 2);
                ActivitySwitcher.start(this, UserWalletAct2.class, bundle);
            }
            break;
            case R.id.ivBack: {
                finish();
            }
            break;
            case R.id.tvXg: {
                // ApplyShopFra is opened with 1 under the key "state", the only extra it receives
                // from this screen.
                bundle.putInt("state", 1);
                ActivitySwitcher.startFragment(this, ApplyShopFra.class, bundle);
            }
            break;
        }
    }
}
