/*
 * Serves a ViewPager its pages from a fixed list of fragments and a parallel array of tab titles,
 * both given once at construction. Pages that leave the screen are destroyed with their state
 * saved, and rebuilt from the same list when shown again.
 */
package com.dorrivik.zmlm.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, each a fragment under its tab title.
 */
public class MFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    /**
     * titles is read by the same index as fragments, so it needs at least fragments.size() entries
     * or getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    public MFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // Only the page on screen is resumed; the other pages go no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
