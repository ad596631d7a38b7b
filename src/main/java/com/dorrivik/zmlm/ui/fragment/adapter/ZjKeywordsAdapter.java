/*
 * Shows each DataListBean's name in item_keyword_zj and registers ivDelete so its taps reach
 * whatever OnItemChildClickListener the host sets on this adapter.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class ZjKeywordsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ZjKeywordsAdapter( List<DataListBean> data) {
        super(R.layout.item_keyword_zj, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,DataListBean dataListBean) {
        baseViewHolder.addOnClickListener(R.id.ivDelete);
        baseViewHolder.setText(R.id.tvName,dataListBean.name);
    }
}
