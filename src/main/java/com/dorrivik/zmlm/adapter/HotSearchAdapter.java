/*
 * Binds one hot-search term with a rank number taken from its layout position. The first three
 * ranks each get their own badge background and all later ranks share a fourth one.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;

import java.util.List;

/**
 * 描述: 热门搜索
 **/

public class HotSearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HotSearchAdapter(List<String> data) {
        super(R.layout.item_search_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {

        baseViewHolder.setText(R.id.tvContent, s);
        // The rank is one-based: layout position 0 shows "1" and position 4 shows "5".
        String num=""+(baseViewHolder.getLayoutPosition()+1);
        baseViewHolder.setText(R.id.tvNum, num);

        switch (baseViewHolder.getLayoutPosition()) {
            case 0:
                baseViewHolder.getView(R.id.tvNum).setBackgroundResource(R.drawable.bg_1);
                break;
            case 1:
                baseViewHolder.getView(R.id.tvNum).setBackgroundResource(R.drawable.bg_2);
                break;
            case 2:
                baseViewHolder.getView(R.id.tvNum).setBackgroundResource(R.drawable.bg_3);
                break;
            // Every position from 3 up sets bg_4 explicitly, so a recycled view that once held a
            // top-three badge is reset.
            default:
                baseViewHolder.getView(R.id.tvNum).setBackgroundResource(R.drawable.bg_4);
                break;
        }
    }
}
