/*
 * Puts two GoodsManagerListFra pages into a ViewPager and binds a SlidingTabLayout to it, so that
 * tapping a tab or swiping switches between them.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理: my shop's goods in two tabs, those on sale (GoodsManagerListFra type 0) and those in the
 * warehouse (type 1).
 */
public class GoodsManagerFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return getString(R.string.spgl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_order, container, false);
        // Titles and pages are matched by index: the first title labels the page built with 0, the
        // second the page built with 1.
        String[] titles = {getString(R.string.csz), getString(R.string.ckz)};
        List<Fragment> pages = new ArrayList<>();
        pages.add(new GoodsManagerListFra(0));
        pages.add(new GoodsManagerListFra(1));
        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        // The child fragment manager keeps the pages tied to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), pages, titles));
        ((SlidingTabLayout) rootView.findViewById(R.id.tabLayout)).setViewPager(viewPager);
        return rootView;
    }
}
