/*
 * Binds each DataListBean to an item_question row that shows only its title in tvTitle, with no
 * click ids registered.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class QuestionsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public QuestionsAdapter(List<DataListBean> data) {
        super(R.layout.item_question, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.setText(R.id.tvTitle,dataListBean.title);
    }
}
