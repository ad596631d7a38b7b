/*
 * Shows a two-column grid of one shop's goods that PagedList loads from shopGoodsPage with a fixed
 * shop id and sort type. The grid is reloaded with a keyword each time the search button is
 * pressed, and tapping a goods opens GoodsDetailAct with its id.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.GoodsAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.dorrivik.zmlm.utils.PagedList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店内搜索: the goods of one shop (the "sid" argument) whose names hold the words typed, a page at a
 * time (no pull to refresh: a search starts again).
 */
public class ShopGoodsSearchFra extends TitleFragment {

    private final List<DataListBean> listBeans = new ArrayList<>();
    /**
     * Request fields given to PagedList: shopId and sortType are set once, and keyword is
     * overwritten on each search.
     */
    private final Map<String, Object> params = new HashMap<>();

    @Override
    public String getTitleName() {
        return "店内搜索";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_shop_goods_search, container, false);
        // The fragment must be started with arguments holding "sid".
        params.put("shopId", getArguments().getString("sid"));
        params.put("sortType", "1");
        GoodsAdapter goodsAdapter = new GoodsAdapter(listBeans);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The id is read from listBeans at the tapped position, the list the adapter shows.
            bundle.putString("id", listBeans.get(position).id);
            ActivitySwitcher.start(act, GoodsDetailAct.class, bundle);
        });
        PagedList list = new PagedList(rootView, Url.shopGoodsPage, params, listBeans, goodsAdapter, new GridLayoutManager(mContext, 2));
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        EditText etSearch = rootView.findViewById(R.id.etSearch);
        rootView.findViewById(R.id.tvSearch).setOnClickListener(v -> {
            String keyword = etSearch.getText().toString().trim();
            // A blank keyword shows the field's hint and keeps the current results.
            if (StringUtil.isEmpty(keyword)) {
                ToastUtil.show(etSearch.getHint().toString());
                return;
            }
            params.put("keyword", keyword);
            // Clears any no-more-data mark a previous search left, so loading further pages works
            // again for the new keyword.
            refreshLayout.setNoMoreData(false);
            list.reload();
        });
        return rootView;
    }
}
