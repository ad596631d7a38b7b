/*
 * Binds each DataListBean to an item_jm_collect row. Each row shows the title and one info line
 * joining the shichang label with the formatted time and the gengxin label with the date.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class JmAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public JmAdapter(List<DataListBean> data) {
        super(R.layout.item_jm_collect, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.setText(R.id.tvTitle,dataListBean.title);
        // time must hold an integer string, since Integer.parseInt throws on null or non-numeric
        // text.
        baseViewHolder.setText(R.id.tvInfo,mContext.getResources().getString(R.string.shichang)+":"+ StringUtil.formatSeconds(Integer.parseInt(dataListBean.time),mContext)+
                "    |     "+mContext.getResources().getString(R.string.gengxin)+dataListBean.date);
    }
}
