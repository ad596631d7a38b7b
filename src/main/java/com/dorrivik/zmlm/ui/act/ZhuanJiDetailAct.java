/*
 * Shows one album's details. It reads the album id from the launching intent and posts it with the
 * user id to the album-details endpoint. On a successful reply it fills the header views, the
 * keyword tags and the subscribe label, then builds a four-tab pager. The subscribe, share and
 * creator-row clicks depend on the parsed reply and do nothing before it arrives. The cover and
 * share text go into static AppConsts fields that the share dialog is given. The activity
 * registers with EventBus while it is created, unregisters in onDestroy, and closes itself on any
 * AudioPlayEvent.
 */
package com.dorrivik.zmlm.ui.act;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MyPagerAdapter;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.AudioPlayEvent;
import com.dorrivik.zmlm.ui.fragment.dialog.ShareDialogFra;
import com.dorrivik.zmlm.ui.fragment.zhuanji.XsZjFra;
import com.dorrivik.zmlm.ui.fragment.zhuanji.ZjJmFra;
import com.dorrivik.zmlm.ui.fragment.zhuanji.ZjplFra;
import com.dorrivik.zmlm.ui.view.ColorFlipPagerTitleView;
import com.dorrivik.zmlm.utils.DownInfoUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * Describe:专辑详情
 */

public class ZhuanJiDetailAct extends BaseFragAct implements View.OnClickListener {
    /**
     * Header views bound by ButterKnife.bind in onCreate; ButterKnife needs these fields to stay
     * non-private.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivCover)
    RoundedImageView ivCover;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.ivCreatorHeadimg)
    CircleImageView ivCreatorHeadimg;
    @BindView(R.id.tvCreatorName)
    TextView tvCreatorName;
    @BindView(R.id.tvPingfen)
    TextView tvPingfen;
    @BindView(R.id.tvBofang)
    TextView tvBofang;
    @BindView(R.id.tvShoucang)
    TextView tvShoucang;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.llUser)
    LinearLayout llUser;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.tvDingYue)
    TextView tvDingYue;
    @BindView(R.id.tvLanguage)
    TextView tvLanguage;
    @BindView(R.id.flMore)
    FrameLayout flMore;
    /**
     * Album id from the intent extra "id"; it is sent as albumId by both requests and passed to
     * every tab fragment, and it is null if the extra is absent.
     */
    private String id;

    /**
     * Tab fragments, filled once in initMagicIndicator, in the same order as the titles in
     * mDataList so title index and page index match.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles; neither list is cleared, so each call to initMagicIndicator appends four more
     * entries.
     */
    List<String> mDataList = new ArrayList<>();
    /**
     * Stays null until a details reply with result "0" arrives; the user, subscribe and share
     * clicks check it and do nothing before then.
     */
    ResultBean detailBean;//详情数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the inflated layout.
        setContentView(R.layout.act_detail_zj);
        ButterKnife.bind(this);
        // mImmersionBar is inherited; the status bar settings chained below only take effect at
        // init().
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.main_color);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.statusBarDarkFont(false, 0.2f);
        mImmersionBar.init();
        // All five clickable views go to the single onClick switch below.
        ivBack.setOnClickListener(this);
        llUser.setOnClickListener(this);
        tvDingYue.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        flMore.setOnClickListener(this);
        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        albumDetails();
        // Registration comes after the request is sent; events then reach onAudioPlay on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Tracks whether tvContent is currently single-line; each flMore click flips both the view and
     * this flag.
     */
    private boolean isSingle = true;//简介是否单行显示

    //详情
    private void albumDetails() {
        Map<String, Object> params = new HashMap<>();
        // userId, mOkHttpHelper and mContext are inherited members.
        params.put("uid", userId);
        params.put("albumId", id);

        // The callback is typed String, so the raw JSON arrives and is both parsed here and stored
        // as-is.
        mOkHttpHelper.post_json(mContext, Url.albumDetails, params, new SpotsCallBack<String>(mContext) {

            @Override
            public void onSuccess(Response response, String result) {
                ResultBean resultBean = new Gson().fromJson(result, ResultBean.class);
                // Only result "0" fills the screen; any other value leaves the views as laid out
                // and detailBean null.
                if (resultBean.result.equals("0")) {
                    //保存专辑详情
                    DownInfoUtils.saveZjInfo(mContext, id, result);

                    detailBean = resultBean;
                    tvLanguage.setText(detailBean.language);
                    GlideUtil.setImag(mContext, resultBean.cover, ivCover);
                    // Static field, read later by the share click, so a share uses the cover of
                    // the most recently loaded album.
                    AppConsts.cover = resultBean.cover;
                    tvName.setText(resultBean.name);
                    if (StringUtil.isNoEmpty(resultBean.keywords)) {
                        // Keywords are pipe-separated; the pipe is escaped because split takes a
                        // regex where a bare | means alternation. Example: "news|daily|talk" gives
                        // three tags. Empty keywords skip setTags, so the flow layout gets no
                        // adapter.
                        setTags(Arrays.asList(resultBean.keywords.split("\\|")));
                    }
                    GlideUtil.setHeadImag(mContext, resultBean.creatorHeadimg, ivCreatorHeadimg);
                    tvCreatorName.setText(resultBean.creatorName);
                    tvPingfen.setText(resultBean.pingfen);
                    tvBofang.setText(resultBean.bofang);
                    tvShoucang.setText(resultBean.shoucang);
                    tvContent.setText(resultBean.content);
                    // isCollection "1" means subscribed; otherwise the label gets a "+ " prefix.
                    if (resultBean.isCollection.equals("1")) {
                        tvDingYue.setText(getResources().getString(R.string.ydy));
                    } else {
                        tvDingYue.setText("+ " + getResources().getString(R.string.dingyue));
                    }

                    // With no creatorId the creator row is hidden, so it cannot be clicked to open
                    // a profile with an empty id.
                    if (StringUtil.isEmpty(resultBean.creatorId)) {
                        llUser.setVisibility(View.GONE);
                    } else {
                        llUser.setVisibility(View.VISIBLE);
                    }

                    // Tabs are built only now because three titles embed counts from the reply.
                    initMagicIndicator(resultBean);
                }
            }

            // Failures are ignored; the screen keeps its layout defaults and detailBean stays
            // null.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    //收藏专辑
    private void collectionAlbum() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", id);

        // The reply body is not read; any success callback flips the local subscribed state.
        mOkHttpHelper.post_json(mContext, Url.collectionAlbum, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The count comes from the text shown, so it must hold a plain integer or parseInt
                // throws. Example: "12" while subscribed becomes "11" and the label reads the
                // unsubscribed text.
                int num = Integer.parseInt(tvShoucang.getText().toString());//收藏数量
                if (detailBean.isCollection.equals("1")) {
                    tvDingYue.setText(getResources().getString(R.string.dingyue));
                    // Updating detailBean keeps the next click choosing the opposite branch.
                    detailBean.isCollection = "0";
                    num -= 1;
                    tvShoucang.setText(num + "");
                } else {
                    tvDingYue.setText(getResources().getString(R.string.ydy));
                    detailBean.isCollection = "1";
                    num += 1;
                    tvShoucang.setText(num + "");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    //关键字
    private void setTags(final List<String> mVals) {

        // Each keyword becomes one TextView inflated from tv_tag_zj.
        TagAdapter<String> tagAdapter = new TagAdapter<String>(mVals) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with no parent and not attached; the flow layout adds the returned view
                // itself.
                TextView tvTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_tag_zj, null, false);
                tvTag.setText(s);
                return tvTag;
            }

            // Both selection overrides only delegate to the base class.
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
            }
        };

        flowLayout.setAdapter(tagAdapter);
        // Returning true consumes tag clicks, so tapping a tag does nothing.
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });
    }

    private void initMagicIndicator(ResultBean resultBean) {
        // Title order is programs (showNum), comments, notes, and a fourth plain title, matching
        // the fragment order added below.
        mDataList.add(getResources().getString(R.string.jiemu) + "(" + resultBean.showNum + ")");
        mDataList.add(getResources().getString(R.string.pinglun) + "(" + resultBean.pinglun + ")");
        mDataList.add(getResources().getString(R.string.jdbj) + "(" + resultBean.biji + ")");
        mDataList.add(getResources().getString(R.string.zxs));

        // Shared by the first and fourth tabs, which get only the album id.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);

        // The second and third tabs use the same fragment class and differ only by type: 0 for the
        // second tab and 1 for the third.
        Bundle bundleJm = new Bundle();
        bundleJm.putString("id", id);
        bundleJm.putInt("type", 0);

        Bundle bundlePl = new Bundle();
        bundlePl.putString("id", id);
        bundlePl.putInt("type", 1);

        ZjJmFra zjJmFra = new ZjJmFra();
        ZjplFra zjbjFra = new ZjplFra();
        ZjplFra zjplFra = new ZjplFra();
        XsZjFra xsZjFra = new XsZjFra();

        zjJmFra.setArguments(bundle);
        zjbjFra.setArguments(bundleJm);
        zjplFra.setArguments(bundlePl);
        xsZjFra.setArguments(bundle);

        fragments.add(zjJmFra);
        fragments.add(zjbjFra);
        fragments.add(zjplFra);
        fragments.add(xsZjFra);

        // The adapter serves the fragments list by position.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The fraction of the navigator width toward which the selected title is scrolled.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The null check never triggers here, because mDataList is created with the field.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                // index selects the title; normal and selected colours are applied as the page
                // changes.
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#898A8C"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#252526"));
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setTextSize(10);
                // Tapping a title switches the pager to that title's page; index is final so the
                // listener can capture it.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the set 10dp width rather than at the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // An accelerating start and a decelerating end make the line stretch and then
                // settle during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#123249"));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events so the indicator follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llUser:
                // The three detail-dependent actions break out early until detailBean is set.
                if (detailBean == null) break;
                Bundle bundle = new Bundle();
                bundle.putString("id", detailBean.creatorId);
                ActivitySwitcher.start(this, UserHomeAct.class, bundle);
                break;
            case R.id.tvDingYue:
                if (detailBean == null) break;
                collectionAlbum();
                break;
            case R.id.ivShare:
                if (detailBean == null) break;
                // The share URL is the album-share prefix plus this album id, and the description
                // is the album name; both go into static fields before the dialog opens.
                AppConsts.ShareUrl = AppConsts.ZjShareUrl + id;
                AppConsts.SHAREDES = detailBean.name;
                new ShareDialogFra().setImageUrl(AppConsts.cover).show(getSupportFragmentManager(), "");
                break;
            case R.id.flMore:
                // Switches the intro between one line and full text; the flag is flipped
                // afterwards to match.
                if (isSingle) {
                    tvContent.setSingleLine(false);
                } else {
                    tvContent.setSingleLine(true);
                }
                isSingle = !isSingle;
                break;
        }
    }

    /**
     * Any AudioPlayEvent closes this screen whatever its contents; it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlay(AudioPlayEvent audioPlayEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, which onCreate always reaches.
        EventBus.getDefault().unregister(this);
    }
}
