/*
 * Shows another creator's profile page: name, fan count, avatar and a follow button, above two
 * tabs that each receive the creator id passed in the intent extra "id". The profile is fetched
 * again on every onResume, and the follow button posts a toggle request and then flips the local
 * isFocus flag and the button style without refetching. The screen registers itself with EventBus
 * in initView and unregisters in onDestroy, and it closes itself when an AudioPlayEvent arrives.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.AudioPlayEvent;
import com.dorrivik.zmlm.ui.fragment.user.UserJjFra;
import com.dorrivik.zmlm.ui.fragment.user.UserZjFra;
import com.dorrivik.zmlm.ui.view.SimpleToolbar;
import com.dorrivik.zmlm.utils.CommentUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserHomeAct extends BaseFragAct implements View.OnClickListener {
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivCreatorHeadimg)
    RoundedImageView ivCreatorHeadimg;
    @BindView(R.id.tvCreatorName)
    TextView tvCreatorName;
    @BindView(R.id.tvCreatorFensi)
    TextView tvCreatorFensi;
    @BindView(R.id.tvAttend)
    TextView tvAttend;
    @BindView(R.id.toolbar)
    SimpleToolbar toolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Filled once by initPager; the index of each fragment must match the index of its title in
     * the titles array there.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Last profile loaded by getmemberinfodetail; stays null until the first successful response,
     * and memberfollow checks for that case.
     */
    ResultBean userBean;

    /**
     * Creator id read from the intent extra "id" in initView; it is sent as creatorId in both
     * requests and passed to both tab fragments.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        initView();


    }

    /**
     * EventBus registration happens here and is balanced by the unregister in onDestroy. Both must
     * stay paired, or EventBus keeps a reference to a finished activity and a second registration
     * throws.
     */
    private void initView() {
        EventBus.getDefault().register(this);

        id = getIntent().getStringExtra("id");

        toolbar.setClickListener(this, false, 0);
        tvAttend.setOnClickListener(this::onClick);

        initPager();
    }

    /**
     * Sends the signed-in user (userId from the base class) and the creator id. On success it
     * caches the result in userBean and styles the follow button: only an isFocus of exactly "1"
     * shows the grey followed style, and any other value, including null, shows the follow style.
     * onError is empty, so the views keep whatever they showed before.
     */
    private void getmemberinfodetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("creatorId", id);
        mOkHttpHelper.post_json(mContext, Url.otherCreatorInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                userBean = resultBean;
                tvCreatorName.setText(resultBean.creatorName);
                tvCreatorFensi.setText(resultBean.creatorFensi + getResources().getString(R.string.fensi));
                GlideUtil.setHeadImag(mContext, resultBean.creatorHeadimg, ivCreatorHeadimg);

                if (userBean.isFocus != null && userBean.isFocus.equals("1")) {
                    tvAttend.setBackgroundResource(R.drawable.bg_rect_ebebeb_50dp);
                    tvAttend.setTextColor(getResources().getColor(R.color.txt_33));
                    tvAttend.setText(getResources().getString(R.string.ygz));
                } else {
                    tvAttend.setBackgroundResource(R.drawable.selector_btn_round_main);
                    tvAttend.setTextColor(getResources().getColor(R.color.white));
                    tvAttend.setText(getResources().getString(R.string.guanzhu));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {


            }
        });
    }

    /**
     * The server response is not read. The new state is derived by inverting the cached flag, so a
     * cached "1" becomes "0" and the button switches back to the follow style. If the profile
     * never loaded, userBean is null, so the profile is fetched again instead of guessing the
     * state.
     */
    private void memberfollow() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("creatorId", id);
        mOkHttpHelper.post_json(mContext, Url.memberFocusCreator, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (userBean == null) {
                    getmemberinfodetail();
                    return;
                }
                if (userBean.isFocus != null && userBean.isFocus.equals("1")) {
                    userBean.isFocus = "0";
                    tvAttend.setText(getResources().getString(R.string.guanzhu));
                    tvAttend.setBackgroundResource(R.drawable.selector_btn_round_main);
                    tvAttend.setTextColor(getResources().getColor(R.color.white));
                } else {
                    userBean.isFocus = "1";
                    tvAttend.setBackgroundResource(R.drawable.bg_rect_ebebeb_50dp);
                    tvAttend.setTextColor(getResources().getColor(R.color.txt_33));
                    tvAttend.setText(getResources().getString(R.string.ygz));
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {


            }
        });
    }


    /**
     * One Bundle holding the creator id is shared by both fragments. Tab 0 is the jianjie string
     * and tab 1 is fbdzj, matching the order in which the fragments are added.
     */
    private void initPager() {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        String[] titles = {
                getResources().getString(R.string.jianjie),
                getResources().getString(R.string.fbdzj)};
        UserJjFra userJjFra = new UserJjFra();
        userJjFra.setArguments(bundle);

        UserZjFra userZjFra = new UserZjFra();
        userZjFra.setArguments(bundle);

        fragments.add(userJjFra);
        fragments.add(userZjFra);
        MFragmentStatePagerAdapter mFragmentStatePagerAdapter = new MFragmentStatePagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(mFragmentStatePagerAdapter);
        tabLayout.setViewPager(viewPager);

    }


    /**
     * The profile is reloaded on each return to this screen, so follow state or fan counts changed
     * elsewhere show up again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getmemberinfodetail();
    }

    /**
     * Only the toolbar and tvAttend are given this listener in initView, so the ivBack case can
     * only come from the toolbar. memberfollow runs only when CommentUtil.isLogin returns true.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvAttend:
                if (CommentUtil.isLogin(mContext)) {
                    memberfollow();
                }
                break;

        }
    }


    /**
     * Delivered on the main thread. Any posted AudioPlayEvent closes this screen, whatever its
     * contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioPlayEvent messageEvent) {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
