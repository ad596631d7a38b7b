/*
 * Flattens the categories passed as "right" into one row list of headers and goods and shows it in
 * a vertical RecyclerView. ItemHeaderDecoration draws the current category's header on top, and
 * its category changes are passed on to the listener set with setListener. setData scrolls to a
 * row index, so it can only be used after onCreateView has built the layout manager.
 */
package com.dorrivik.zmlm.ui.fragment.shop.classify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ChildListBean;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;

import java.util.ArrayList;
import java.util.List;

/**
 * The right pane: every category's goods in one list, each category under its header row.
 * Row i of the list belongs to the category whose index is its tag.
 */
public class SortDetailFragment extends Fragment {

    /**
     * May be null; the decoration's callback checks it, so category changes are dropped until one
     * is set.
     */
    private CheckListener listener;
    private RecyclerView list;
    private LinearLayoutManager manager;

    public void setListener(CheckListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (RecyclerView) inflater.inflate(R.layout.fra_sort_detail, container, false);
        List<ChildListBean> rows = new ArrayList<>();
        List<DataListBean> categories = (List<DataListBean>) getArguments().getSerializable("right");
        // Each category adds a header and then its goods, all tagged with the category's index.
        // For example, category 0 with two goods and category 1 with one give rows header0, goods,
        // goods, header1, goods, so row 3 is category 1's header.
        for (int i = 0; i < categories.size(); i++) {
            ChildListBean header = new ChildListBean();
            header.isTitle = true;
            header.name = categories.get(i).name;
            header.tag = String.valueOf(i);
            rows.add(header);
            for (ChildListBean goods : categories.get(i).goodsList) {
                // The tag is set on the goods objects of the argument list themselves, and those
                // same objects become the rows.
                goods.tag = String.valueOf(i);
                rows.add(goods);
            }
        }
        manager = new LinearLayoutManager(getContext());
        list.setLayoutManager(manager);
        RowAdapter adapter = new RowAdapter(rows);
        // Header rows ignore taps; a goods row opens GoodsDetailAct with its pid as "id".
        adapter.setOnItemClickListener((a, view, position) -> {
            ChildListBean row = rows.get(position);
            if (!row.isTitle) {
                Bundle bundle = new Bundle();
                bundle.putString("id", row.pid);
                ActivitySwitcher.start(getActivity(), GoodsDetailAct.class, bundle);
            }
        });
        list.setAdapter(adapter);
        list.addItemDecoration(new ItemHeaderDecoration(list, rows, (position, isScroll) -> {
            if (listener != null) {
                listener.check(position, isScroll);
            }
        }));
        return list;
    }

    /** Brings a row of the list (a header or goods) to the top. */
    public void setData(int position) {
        manager.scrollToPositionWithOffset(position, 0);
    }

    private static class RowAdapter extends BaseQuickAdapter<ChildListBean, BaseViewHolder> {
        RowAdapter(List<ChildListBean> rows) {
            super(R.layout.item_sort_row, rows);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChildListBean item) {
            // One row layout serves both kinds: a header shows only tvHeader, and goods show only
            // llGoods.
            helper.getView(R.id.tvHeader).setVisibility(item.isTitle ? View.VISIBLE : View.GONE);
            helper.getView(R.id.llGoods).setVisibility(item.isTitle ? View.GONE : View.VISIBLE);
            if (item.isTitle) {
                helper.setText(R.id.tvHeader, item.name);
            } else {
                helper.setText(R.id.tvName, item.pname);
                helper.setText(R.id.tvPrice, "¥" + item.price);
                GlideUtil.setImag(mContext, item.pimage, helper.getView(R.id.ivImage));
            }
        }
    }
}
