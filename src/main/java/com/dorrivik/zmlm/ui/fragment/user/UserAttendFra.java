/*
 * Shows a two-page tabbed screen. It inflates its layout, binds views with ButterKnife, sets the
 * host title, then fills a ViewPager with two child fragments and attaches a sliding tab strip to
 * it.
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
 * 我的关注
 */
public class UserAttendFra extends TitleFragment {


    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;


    /**
     * Pages handed to the pager adapter. The list is cleared before refilling so that a rebuilt
     * view does not stack duplicate pages.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public String getTitleName() {
        return "我的关注";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_wdgz, container, false);
        // Binding must happen before initView, which reads tabLayout and viewPager.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.wdgz));
        // The two titles are listed in the same order as the two pages added below.
        String[] titles = {getResources().getString(R.string.czz), getResources().getString(R.string.dianpu),};
        fragments.clear();
        fragments.add(new UserAttendCzzFra());
        fragments.add(new UserAttendShopFra());
        // The child fragment manager scopes the pages to this fragment.
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, titles));
        // Called after setAdapter because the tab strip builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }


}
