/*
 * Hosts the shop's refund and after-sale screen: a ViewPager of four ShopShOrderListFra instances
 * with states "", "1", "2" and "3", linked to a SlidingTabLayout. The lists post
 * ShopShOrderNumberEvent, and orderEvent turns each non-null count into that tab's badge. A date
 * range picked in TimeChooseDialogFra is shown in tvDate and broadcast as OrderSelectTimeEvent, so
 * each registered list reloads with it. The "position" argument chooses the first tab shown.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.event.OrderSelectTimeEvent;
import com.dorrivik.zmlm.event.ShopShOrderNumberEvent;
import com.dorrivik.zmlm.ui.fragment.dialog.TimeChooseDialogFra;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopTkshOrderFra extends TitleFragment {

    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.flSearch)
    FrameLayout flSearch;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;

    /**
     * The order here must match titles and the badge indexes 0 to 3 used in orderEvent.
     */
    private List<Fragment> fragments = new ArrayList<>();
    int position;

    @Override
    public String getTitleName() {
        return "退款售后";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        // Views are bound before initView because initView uses them straight away.
        rootView = inflater.inflate(R.layout.fra_order_tksh, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        EventBus.getDefault().register(this);
        act.titleTv.setText(R.string.tksh);
        // Bundle.getInt gives 0 when the key is missing, which opens the first tab.
        position = getArguments().getInt("position");

        String[] titles = {getResources().getString(R.string.quanbu), getResources().getString(R.string.dcl), getResources().getString(R.string.jxz), getResources().getString(R.string.ytk)};

        ShopShOrderListFra allListFra = new ShopShOrderListFra();
        Bundle bgAll = new Bundle();
        bgAll.putString("state", "");
        allListFra.setArguments(bgAll);
        ShopShOrderListFra dclListFra = new ShopShOrderListFra();
        Bundle bgDcl = new Bundle();
        bgDcl.putString("state", "1");
        dclListFra.setArguments(bgDcl);
        ShopShOrderListFra jxzListFra = new ShopShOrderListFra();
        Bundle bgJxz = new Bundle();
        bgJxz.putString("state", "2");
        jxzListFra.setArguments(bgJxz);
        ShopShOrderListFra ytkListFra = new ShopShOrderListFra();
        Bundle bgYtk = new Bundle();
        bgYtk.putString("state", "3");
        ytkListFra.setArguments(bgYtk);


        fragments.add(allListFra);
        fragments.add(dclListFra);
        fragments.add(jxzListFra);
        fragments.add(ytkListFra);

        // The child fragment manager keeps the four lists owned by this fragment.
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(position);
        // With four pages, a limit of 3 keeps every list alive, so all of them load, report counts
        // and receive date events while off screen.
        viewPager.setOffscreenPageLimit(3);

        flSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeChooseDialogFra().setOnConfirmClick(new TimeChooseDialogFra.OnConfirmClick() {
                    @Override
                    public void onConform(String beginDate, String endDate) {
                        // Every list registered at that moment reloads from page 1 with this
                        // range.
                        tvDate.setText(beginDate + " - " + endDate);
                        EventBus.getDefault().post(new OrderSelectTimeEvent(beginDate, endDate));
                    }
                }).show(getChildFragmentManager(), "tag");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEvent(ShopShOrderNumberEvent event) {
        // A null field means the event came from another tab and that badge stays as it is. A
        // count above zero is parsed and shown, so "5" shows 5 and "0" hides the badge; the margin
        // call then places the badge for that tab.
        if (event.getAll() != null) {
            if (BigDecimalUtils.compare(event.getAll(), "0") > 0) {
                tabLayout.showMsg(0, Integer.parseInt(event.getAll()));
            } else {
                tabLayout.hideMsg(0);
            }
            tabLayout.setMsgMargin(0, 0, 10);
        }
        if (event.getDcl() != null) {
            if (BigDecimalUtils.compare(event.getDcl(), "0") > 0) {
                tabLayout.showMsg(1, Integer.parseInt(event.getDcl()));
            } else {
                tabLayout.hideMsg(1);
            }
            tabLayout.setMsgMargin(1, 0, 10);
        }
        if (event.getJxz() != null) {
            if (BigDecimalUtils.compare(event.getJxz(), "0") > 0) {
                tabLayout.showMsg(2, Integer.parseInt(event.getJxz()));
            } else {
                tabLayout.hideMsg(2);
            }
            tabLayout.setMsgMargin(2, 0, 10);
        }
        if (event.getYtk() != null) {
            if (BigDecimalUtils.compare(event.getYtk(), "0") > 0) {
                tabLayout.showMsg(3, Integer.parseInt(event.getYtk()));
            } else {
                tabLayout.hideMsg(3);
            }
            tabLayout.setMsgMargin(3, 0, 10);
        }
    }
}
