/*
 * Binds the chosen items for a board into rows that show only the name. Each row's ivDelete is a
 * child-click target, so the host can remove that entry.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

/**
 * 版块所选择的动态
 */
public class BanKuanSelectedDtAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public BanKuanSelectedDtAdapter(List<DataListBean> data) {
        super(R.layout.item_bk_pushdt, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.addOnClickListener(R.id.ivDelete);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
    }
}
