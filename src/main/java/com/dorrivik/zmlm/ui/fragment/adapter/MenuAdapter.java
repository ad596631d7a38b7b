/*
 * Shows a plain list of strings as item_menu_bottom rows, one tvMenu label per entry in list
 * order.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MenuAdapter(List<String> data) {
        super(R.layout.item_menu_bottom, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String dataListBean) {
        // The string itself is the label, so the list's order and contents are exactly what the
        // menu shows.
        baseViewHolder.setText(R.id.tvMenu,dataListBean);
    }
}
