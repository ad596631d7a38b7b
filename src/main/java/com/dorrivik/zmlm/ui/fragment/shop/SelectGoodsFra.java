package com.dorrivik.zmlm.ui.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.GoodsAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.utils.PagedList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择商品: the goods of my own shop (shopGoodsPage without a shop id answers the member's own
 * shop); a tap hands the goods back (result code 1, "bean") to the screen that asked, the album to
 * link it to.
 */
public class SelectGoodsFra extends TitleFragment {

    private final List<DataListBean> listBeans = new ArrayList<>();

    @Override
    public String getTitleName() {
        return getString(R.string.glsp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        GoodsAdapter adapter = new GoodsAdapter(listBeans);
        adapter.setOnItemClickListener((a, view, i) -> {
            Intent data = new Intent();
            data.putExtra("bean", listBeans.get(i));
            act.setResult(1, data);
            act.finishSelf();
        });
        new PagedList(rootView, Url.shopGoodsPage, new HashMap<>(), listBeans, adapter, new GridLayoutManager(getContext(), 2)).reload();
        return rootView;
    }
}
