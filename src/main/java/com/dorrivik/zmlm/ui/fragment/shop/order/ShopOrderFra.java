/*
 * Shows the shop's orders as four swipeable tabs and carries a date filter and per-tab counters.
 * When the view is created it binds views, registers with EventBus, and builds four
 * ShopOrderListFra pages that differ only by their "state" argument. It then opens the page chosen
 * by the "position" argument. Picking a date range in the dialog posts an OrderSelectTimeEvent for
 * other subscribers, and incoming ShopOrderNumberEvent posts update the badge on each tab. Both
 * the search text and the navigation-bar icon open OrderSearchFra.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.event.OrderSelectTimeEvent;
import com.dorrivik.zmlm.event.ShopOrderNumberEvent;
import com.dorrivik.zmlm.ui.fragment.dialog.TimeChooseDialogFra;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全部订单
 */
public class ShopOrderFra extends TitleFragment implements NaviActivity.NaviRigthImageListener {

    @Override
    public String getTitleName() {
        return "全部订单";
    }


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.flSearch)
    FrameLayout flSearch;


    /**
     * Page order is tab order: index 0 to 3 here is also the badge index used in orderEvent.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page shown first, read from the arguments.
     */
    int position;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_order_shop, container, false);
        // Must run before initView(), which uses the bound views straight away.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // Registration happens here and is undone in onDestroy(); until then orderEvent can
        // receive posts.
        EventBus.getDefault().register(this);
        act.hindNaviBar();
        // Arguments must be set, or this throws a NullPointerException; a Bundle without
        // "position" yields 0, the first tab.
        position = this.getArguments().getInt("position");
        // Four titles, matched by index to the four pages added below.
        String titles[] = {getResources().getString(R.string.qbdd), getResources().getString(R.string.dfh),
                getResources().getString(R.string.dsh), getResources().getString(R.string.ywc)};

        ShopOrderListFra allOrderListFra = new ShopOrderListFra();
        Bundle bgAll = new Bundle();
        // The first page gets an empty state, while the next three get "0", "1" and "2" in that
        // order.
        bgAll.putString("state", "");
        allOrderListFra.setArguments(bgAll);

        ShopOrderListFra dfkOrderListFra = new ShopOrderListFra();
        Bundle bgDfk = new Bundle();
        bgDfk.putString("state", "0");
        dfkOrderListFra.setArguments(bgDfk);

        ShopOrderListFra dfhOrderListFra = new ShopOrderListFra();
        Bundle bgDfh = new Bundle();
        bgDfh.putString("state", "1");
        dfhOrderListFra.setArguments(bgDfh);

        ShopOrderListFra dshOrderListFra = new ShopOrderListFra();
        Bundle bgDsh = new Bundle();
        bgDsh.putString("state", "2");
        dshOrderListFra.setArguments(bgDsh);

        fragments.add(allOrderListFra);
        fragments.add(dfkOrderListFra);
        fragments.add(dfhOrderListFra);
        fragments.add(dshOrderListFra);
        // The adapter pairs fragments.get(i) with titles[i]; both must keep the same length and
        // order.
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, titles));
        // Links the tabs to the pager so swiping and tab taps stay in sync.
        tabLayout.setViewPager(viewPager);
        // Runs after the adapter is set, since the pager needs its pages before it can select one.
        viewPager.setCurrentItem(position);
        // With four pages, a limit of 3 keeps every page in memory, so switching tabs does not
        // recreate list fragments.
        viewPager.setOffscreenPageLimit(3);

        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimeChooseDialogFra()
                        .setOnConfirmClick(new TimeChooseDialogFra.OnConfirmClick() {
                            @Override
                            public void onConform(String startTime, String endTime) {
                                // Shows the chosen range as "start - end" using the dialog's
                                // strings unchanged.
                                tvDate.setText(startTime + " - " + endTime);
                                // Broadcasts the range so any registered subscriber can apply it.
                                EventBus.getDefault().post(new OrderSelectTimeEvent(startTime, endTime));
                            }
                        })
                        .show(getChildFragmentManager(), "tag");
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finishSelf();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwitcher.startFragment(act, OrderSearchFra.class);
            }
        });
    }


    /**
     * Runs on the main thread, so it can change tab badges directly. For each count, a value above
     * "0" shows that number and anything else hides the badge; for example, getDfh() of "3" shows
     * 3 on tab 1, and "0" hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEvent(ShopOrderNumberEvent numEvent) {
        // A null count leaves that tab's badge unchanged, so one event can update only some tabs.
        if (numEvent.getAll() != null) {
            if (BigDecimalUtils.compare(numEvent.getAll(), "0") > 0) {
                // The count must be a whole-number string; the comparison accepts decimals, but
                // Integer.parseInt does not.
                tabLayout.showMsg(0, Integer.parseInt(numEvent.getAll()));
            } else {
                tabLayout.hideMsg(0);
            }
            // The badge offset is set again on every non-null update, whether the badge is shown
            // or hidden.
            tabLayout.setMsgMargin(0, 0, 10);
        }
        if (numEvent.getDfh() != null) {
            if (BigDecimalUtils.compare(numEvent.getDfh(), "0") > 0) {
                tabLayout.showMsg(1, Integer.parseInt(numEvent.getDfh()));
            } else {
                tabLayout.hideMsg(1);
            }
            tabLayout.setMsgMargin(1, 0, 10);
        }
        if (numEvent.getDsh() != null) {
            if (BigDecimalUtils.compare(numEvent.getDsh(), "0") > 0) {
                tabLayout.showMsg(2, Integer.parseInt(numEvent.getDsh()));
            } else {
                tabLayout.hideMsg(2);
            }
            tabLayout.setMsgMargin(2, 0, 10);
        }

        if (numEvent.getYwc() != null) {
            if (BigDecimalUtils.compare(numEvent.getYwc(), "0") > 0) {
                tabLayout.showMsg(3, Integer.parseInt(numEvent.getYwc()));
            } else {
                tabLayout.hideMsg(3);
            }
            tabLayout.setMsgMargin(3, 0, 10);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register() in initView(); without it EventBus would keep delivering events
        // to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int rightImg() {
        return R.mipmap.ic_search;
    }

    /**
     * The navigation-bar search icon leads to the same screen as the search text.
     */
    @Override
    public void onRightClicked(View v) {
        ActivitySwitcher.startFragment(act, OrderSearchFra.class);
    }
}
