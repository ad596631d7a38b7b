/*
 * Shows one shop's public page: a header with name, follower count, logo, rating and a follow
 * label, above a two-tab pager of goods and comments. The shop is the one whose id arrives in the
 * "id" intent extra. onCreate binds views, then initView builds both fragments, wires the pager
 * and tab strip, registers this activity as click listener and calls getshopdetail, whose success
 * callback fills the header. Tapping tvAttend, when CommentUtil.isLogin allows, calls shopfollow,
 * which flips the follow label locally on success. The id field feeds both request bodies and
 * every navigation extra.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.ui.fragment.shop.ShopCommentFra;
import com.dorrivik.zmlm.ui.fragment.shop.ShopGoodsFra;
import com.dorrivik.zmlm.ui.fragment.shop.ShopGoodsSearchFra;
import com.dorrivik.zmlm.ui.view.ShopToolbar;
import com.dorrivik.zmlm.utils.CommentUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class ShopDetailAct extends BaseFragAct implements View.OnClickListener {

    @BindView(R.id.toolbar)
    ShopToolbar toolbar;
    @BindView(R.id.ivShopLogo)
    CircleImageView ivShopLogo;
    @BindView(R.id.tvAttend)
    TextView tvAttend;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvShopFensi)
    TextView tvShopFensi;
    @BindView(R.id.tvShopHaoping)
    TextView tvShopHaoping;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.llShopInfo)
    LinearLayout llShopInfo;

    /**
     * Order matters: index 0 is the goods page and index 1 the comments page, matching the order
     * of mTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the last header data from the server. It is null until getshopdetail succeeds.
     */
    ResultBean shopBean;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must follow setContentView, since binding looks up the @BindView ids in the content just
        // set.
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        // Two titles for two fragments, lined up with the fragments list by index, so both must
        // keep the same order and length.
        String[] mTitles = {getResources().getString(R.string.tushu), getResources().getString(R.string.yhpj)};

        // One Bundle carrying the shop id is given to both fragments as their arguments.
        Bundle mbundle = new Bundle();
        mbundle.putString("id", id);

        ShopGoodsFra mShopGoodsFra = new ShopGoodsFra();
        mShopGoodsFra.setArguments(mbundle);

        ShopCommentFra mShopCommentFra = new ShopCommentFra();
        mShopCommentFra.setArguments(mbundle);


        fragments.add(mShopGoodsFra);
        fragments.add(mShopCommentFra);
        MFragmentStatePagerAdapter mAdapter = new MFragmentStatePagerAdapter(getSupportFragmentManager(), fragments, mTitles);
        viewPager.setAdapter(mAdapter);
        // Must come after setAdapter, because the tab strip builds its tabs from the pager's
        // adapter.
        tabLayout.setViewPager(viewPager);

        // Toolbar clicks reach onClick through ShopToolbar's own setClickListener.
        toolbar.setClickListener(this);
        llShopInfo.setOnClickListener(this);
        tvAttend.setOnClickListener(this);
        getshopdetail();
    }

    private void getshopdetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("shopId", id);
        mOkHttpHelper.post_json(mContext, Url.shopDetails, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                shopBean = resultBean;

                tvShopName.setText(shopBean.shopName);
                tvShopFensi.setText(shopBean.shopFensi);
                GlideUtil.setImag(mContext, shopBean.shopLogo, ivShopLogo);
                tvShopHaoping.setText(shopBean.shopHaoping + "%");
                // Only the exact string "1" counts as followed. Null or any other value shows the
                // R.string.guanzhu label.
                if (shopBean.isFocusShop != null && shopBean.isFocusShop.equals("1")) {
                    tvAttend.setText(getResources().getString(R.string.ygz));
                } else {
                    tvAttend.setText(getResources().getString(R.string.guanzhu));
                }
            }

            // On failure the header keeps whatever the layout shows by default.
            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    private void shopfollow() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("shopId", id);
        mOkHttpHelper.post_json(mContext, Url.memberFocusShop, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The new state comes from the current label text, not from the response: a label
                // reading R.string.ygz becomes R.string.guanzhu and vice versa. The same request
                // is therefore sent to follow and to unfollow.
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
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // ivBack and tvSearch are not bound in this activity. These cases run only for views
            // whose clicks reach this listener, such as the toolbar's.
            case R.id.ivBack: {
                finish();
            }
            break;
            case R.id.tvSearch: {
                // The search fragment receives the shop id under the key "sid", not "id".
                bundle.putString("sid", id);
                ActivitySwitcher.startFragment(this, ShopGoodsSearchFra.class, bundle);
            }
            break;
            case R.id.llShopInfo: {
                bundle.putString("id", id);
                ActivitySwitcher.start(this, ShopInfoAct.class, bundle);
            }
            break;
            case R.id.tvAttend: {
                // Without a logged-in user nothing is sent and the label stays unchanged.
                if (CommentUtil.isLogin(mContext)) {
                    shopfollow();
                }
            }
            break;
        }
    }


}
