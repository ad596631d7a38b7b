/*
 * Builds one OrderListFra page for each order state inside a ViewPager with a sliding tab bar, and
 * opens on the tab given by the "position" argument. Each page receives its state code under
 * "state". While the view exists, the fragment stays registered on EventBus, and each
 * OrderNumEvent rewrites the tab titles with counts.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.event.OrderNumEvent;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 我的订单: a tab of orders for each state (all, to pay, to ship, to receive, to review), each
 * titled with its count; "position" picks the tab shown first.
 */
public class OrderFra extends TitleFragment {

    /** The state each tab lists, as OrderListFra filters. */
    private static final String[] STATES = {"", "0", "1", "2", "3"};

    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;

    private String[] titles;

    @Override
    public String getTitleName() {
        return "我的订单";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_order, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The titles are in the same order as STATES, so index i names the tab whose page lists
        // STATES[i].
        titles = new String[]{getString(R.string.quanbu), getString(R.string.dfk), getString(R.string.dfh),
                getString(R.string.dsh), getString(R.string.dpj)};
        List<Fragment> pages = new ArrayList<>();
        for (String state : STATES) {
            OrderListFra page = new OrderListFra();
            Bundle bundle = new Bundle();
            bundle.putString("state", state);
            page.setArguments(bundle);
            pages.add(page);
        }
        // A limit equal to the page count keeps all five pages created and alive, so none is
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(STATES.length);
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), pages, titles));
        tabLayout.setViewPager(viewPager);
        // Bundle.getInt gives 0 when "position" is absent, which opens the first tab.
        viewPager.setCurrentItem(getArguments().getInt("position"));
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /** A tab's list tells how many orders it holds. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderNum(OrderNumEvent event) {
        String[] counts = {event.getAll(), event.getDfk(), event.getDfh(), event.getDsh(), event.getDpj()};
        for (int i = 0; i < counts.length; i++) {
            // A null count leaves that tab's title as it was, so one event may update only some
            // tabs; for example, counts[1] = "3" sets tab 1 to titles[1] + "(3)".
            if (counts[i] != null) {
                tabLayout.getTitleView(i).setText(titles[i] + "(" + counts[i] + ")");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
