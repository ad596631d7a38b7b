/*
 * Hosts the search result screen: a search box above a ViewPager whose three tabs are
 * AudioSearchResultFra, GoodsSearchResultFra and ShopSearchResultFra. All three start with the
 * same keyword from one shared Bundle. Tapping the search button posts a SearchEvent with the
 * box's text; each registered child then reloads with it. This fragment subscribes only to
 * AudioPlayEvent, which closes the screen.
 */
package com.dorrivik.zmlm.ui.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.event.AudioPlayEvent;
import com.dorrivik.zmlm.event.SearchEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;
    private List<Fragment> fragments = new ArrayList<>();

    private String keyWord;

    @Override
    public String getTitleName() {
        return "搜索结果";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and bound before initView, which uses the bound fields.
        rootView = inflater.inflate(R.layout.fra_search_result_shopping, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        act.hindNaviBar();
        initView();
        return rootView;
    }

    private void initView() {
        // Registers for onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        keyWord = getArguments().getString("keyWord");
        etSearch.setText(keyWord);

        // The order of these titles must match the order in which the fragments are added below,
        // because the pager adapter pairs them by index.
        final String[] titles = new String[]{
                getResources().getString(R.string.zhuanji),
                getResources().getString(R.string.tushu),
                getResources().getString(R.string.sjsd)};

        // One Bundle instance is given to all three child fragments, so each reads the same
        // starting keyword.
        Bundle bundle = new Bundle();
        bundle.putString("keyWord",keyWord);
        AudioSearchResultFra audiosFra = new AudioSearchResultFra();
        audiosFra.setArguments(bundle);

        GoodsSearchResultFra goodsFra = new GoodsSearchResultFra();
        goodsFra.setArguments(bundle);

        ShopSearchResultFra shopsFra = new ShopSearchResultFra();
        shopsFra.setArguments(bundle);

        fragments.add(audiosFra);
        fragments.add(goodsFra);
        fragments.add(shopsFra);
        // The child fragment manager is used because the pages live inside this fragment.
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager);


        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                act.finishSelf();
                break;
            case R.id.tv_search:
                // Posts whatever the box holds, even an empty string; every child fragment
                // registered with EventBus takes it as its new keyword and refreshes.
                EventBus.getDefault().post(new SearchEvent(etSearch.getText().toString()));

                break;
        }
    }

    /**
     * Receiving an AudioPlayEvent closes the hosting screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioPlayEvent event) {
        act.finishSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
