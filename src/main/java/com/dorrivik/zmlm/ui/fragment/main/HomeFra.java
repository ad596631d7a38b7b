/*
 * Builds the home screen: a top bar with language, search and message buttons, and a swipeable row
 * of category pages whose tabs come from the server. initView registers for events, fetches member
 * info when a user id is set, and requests the category list. The category reply creates one
 * HomeClassifyFra per entry and binds the tab strip to the pager. Member info is written into
 * AppConsts fields, and onResume reads them again to choose the message icon. A sticky
 * HuanXingEvent opens a detail screen two seconds after it arrives, and the event bus registration
 * made in initView is released in onDestroy.
 */
package com.dorrivik.zmlm.ui.fragment.main;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MyPagerAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.HuanXingEvent;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;
import com.dorrivik.zmlm.ui.fragment.login.ChangeLanguageFra;
import com.dorrivik.zmlm.ui.fragment.search.SearchFra;
import com.dorrivik.zmlm.ui.fragment.user.MessageListFra;
import com.dorrivik.zmlm.ui.view.ColorFlipPagerTitleView;
import com.dorrivik.zmlm.utils.CommentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomeFra extends CachableFrg implements View.OnClickListener {
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ivLanguage)
    ImageView ivLanguage;
    /**
     * Child pages in tab order; entries are only appended, one per category returned by the
     * server.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int rootLayout() {
        return R.layout.fra_home;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so events arrive only while the fragment
        // lives; the sticky handler can run at once if an event was posted earlier.
        EventBus.getDefault().register(this);
        ivLanguage.setOnClickListener(this);
        tvSearch.setOnClickListener(this::onClick);
        ivMessage.setOnClickListener(this::onClick);
        memberinfo();

        getAlbumTypeOne();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so that, once request code 1005 is granted, it
        // calls back the method annotated with @AfterPermissionGranted(1005).
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Requests storage read and write access if either is missing; when the grant arrives it runs
     * again, finds the permissions held and does nothing more.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Check if we have the storage permissions
        boolean hasPermissions = EasyPermissions.hasPermissions(mContext, perms);

        if (!hasPermissions) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "使用此功能需要存储权限，是否请求权限？", 1005, perms);
        }
    }

    /**
     * Turns the category list into pages and tabs: entry i becomes page i, a HomeClassifyFra whose
     * arguments carry the entry id under "id", and tab i shows the entry name. With three entries
     * the pager and the strip both have three items, and tapping tab 2 moves the pager to page 2.
     */
    private void initMagicIndicator(List<DataListBean> mDataList) {
        for (int i = 0; i < mDataList.size(); i++) {
            HomeClassifyFra classifyFra = new HomeClassifyFra();
            Bundle bundle = new Bundle();
            bundle.putString("id", mDataList.get(i).id);
            classifyFra.setArguments(bundle);
            fragments.add(classifyFra);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // When the strip scrolls, the selected tab is kept at 65% of the strip's width.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index).name);
                // Normal and selected colours are both white, so the selected tab is marked only
                // by the indicator line.
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 10dp width set below rather than the
                // title width; the 2dp radius is half the 4dp height, giving fully rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // Different interpolators for the line's start and end make its two edges move at
                // different speeds during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Feeds the pager's scroll and selection changes to the indicator so tab and page stay in
        // step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * Loads the member's profile into AppConsts; with an empty userId the request is skipped and
     * the message icon keeps whatever onResume chose.
     */
    private void memberinfo() {
        if (StringUtil.isEmpty(userId))
            return;
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);

        mOkHttpHelper.post_json(getContext(), Url.getInfo, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                AppConsts.userIcon = resultBean.headimg;
                AppConsts.userName = resultBean.nickname;
                AppConsts.isVip = resultBean.isVip;
                AppConsts.mssageNum = resultBean.mssageNum;
                // A null or "0" count shows the plain icon; any other value, such as "3", shows
                // the second icon. onResume applies the same rule.
                if (AppConsts.mssageNum == null || AppConsts.mssageNum.equals("0")) {
                    ivMessage.setImageResource(R.mipmap.ic_message_home);
                } else {
                    ivMessage.setImageResource(R.mipmap.ic_message_home2);
                }
            }

            // Failures are ignored, so the AppConsts values and the icon stay as they were.
            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Fetches the categories with an empty parameter map and builds the pager from the reply's
     * dataList; on error the pager stays empty.
     */
    private void getAlbumTypeOne() {
        Map<String, Object> params = new HashMap<>();

        mOkHttpHelper.post_json(getContext(), Url.getAlbumTypeOne, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                initMagicIndicator(resultBean.dataList);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Reapplies the icon rule to the stored count each time the fragment returns to the
     * foreground, so the icon follows the latest value in AppConsts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConsts.mssageNum != null&&!AppConsts.mssageNum.equals("0")) {
            ivMessage.setImageResource(R.mipmap.ic_message_home2);
        } else {
            ivMessage.setImageResource(R.mipmap.ic_message_home);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLanguage:
                ActivitySwitcher.startFragment(getActivity(), ChangeLanguageFra.class);
                break;
            case R.id.ivMessage:
                // The message list opens only when CommentUtil.isLogin returns true.
                if (CommentUtil.isLogin(mContext)) {
                    ActivitySwitcher.startFragment(getActivity(), MessageListFra.class);
                }
                break;
            case R.id.tvSearch:
                ActivitySwitcher.startFragment(getActivity(), SearchFra.class);
                break;
        }
    }

    /**
     * Sticky delivery lets an event posted before this fragment registered still be handled. The
     * event is removed once it is received.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final HuanXingEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // A null type is dropped; types other than "1" and "2" match no case and do nothing.
        if (event.getType() == null)
            return;
        switch (event.getType()) {
            case "1":
                // After a 2000 ms delay, type "1" opens ZhuanJiDetailAct with the event id under
                // "id"; the activity check skips the launch if the fragment was detached
                // meanwhile.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", event.getId());
                        ActivitySwitcher.start(getActivity(), ZhuanJiDetailAct.class, bundle);
                    }
                }, 2000);
                break;
            case "2":
                // Type "2" takes the same delayed path but opens GoodsDetailAct.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null)
                            return;
                        Bundle bundle = new Bundle();
                        bundle.putString("id", event.getId());
                        ActivitySwitcher.start(getActivity(), GoodsDetailAct.class, bundle);
                    }
                }, 2000);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
