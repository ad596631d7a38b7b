/*
 * Binds each DataListBean to an item_zd_bk row, showing a single text in tvName chosen from title
 * or content.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class ZhiDingBkAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ZhiDingBkAdapter(List<DataListBean> data) {
        super(R.layout.item_zd_bk, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // The title is shown first and content is the fallback. If both are empty, tvName is
        // cleared.
        if (StringUtil.isNoEmpty(dataListBean.title)) {
            baseViewHolder.setText(R.id.tvName, dataListBean.title);
        } else if (StringUtil.isNoEmpty(dataListBean.content)) {
            baseViewHolder.setText(R.id.tvName, dataListBean.content);
        } else {
            // Setting the empty string explicitly matters because row views are recycled, so
            // skipping this would leave the previous item's text visible.
            baseViewHolder.setText(R.id.tvName, "");
        }
    }
}
