/*
 * Hosts a three-tab screen of the user's collections. After ButterKnife binds the views, it sets
 * the host title, creates one child fragment per tab and hands them, with their titles, to a
 * ViewPager whose tabs come from a sliding tab strip.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class UserCollectFra extends TitleFragment {

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    Unbinder unbinder;

    /**
     * Reference to the third page, the same instance that is placed in fragments.
     */
    UserCollectGoodsFra goodsFra;
    private boolean isManager = false;
    /**
     * Filled in initView; the order of the adds here sets the page order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public String getTitleName() {
        return "我的收藏";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_collect_user, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.wdsc));

        // The three titles are listed in the same order as the three pages added below.
        String[] titles = {getResources().getString(R.string.zhuanji),
                getResources().getString(R.string.jiemu), getResources().getString(R.string.tushu)};

        goodsFra = new UserCollectGoodsFra();
        fragments.add(new UserCollectAudioFra());
        fragments.add(new UserCollectJmFra());
        fragments.add(goodsFra);
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, titles));
        // Set after the adapter, because the tab strip takes its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }


}
