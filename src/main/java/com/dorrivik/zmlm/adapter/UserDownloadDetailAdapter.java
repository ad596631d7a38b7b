/*
 * Shows one downloaded episode per item_download_detail row: its title, plus an info line with a
 * formatted duration and an update date. Taps on ivDelete go to the item-child click listener.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class UserDownloadDetailAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public UserDownloadDetailAdapter(List<DataListBean> data) {
        super(R.layout.item_download_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DataListBean item) {
        holder.addOnClickListener(R.id.ivDelete);
        // A null title is replaced by an empty string, so a recycled row does not keep the
        // previous episode's title.
        if (item.title != null){
            holder.setText(R.id.tvTitle, item.title);
        } else {
            holder.setText(R.id.tvTitle, "");
        }
        // When time is empty, tvInfo is cleared, as a recycled row may show another episode's.
        if (StringUtil.isNoEmpty(item.time)){
            // time must hold whole seconds as digits, because Integer.parseInt throws
            // NumberFormatException on other text. The seconds are formatted by
            // StringUtil.formatSeconds, and createDate follows the gengxin string directly.
            holder.setText(R.id.tvInfo,mContext.getResources().getString(R.string.shichang) + ":" + StringUtil.formatSeconds(Integer.parseInt(item.time), mContext) + " | " + mContext.getResources().getString(R.string.gengxin) + item.createDate);

        } else {
            holder.setText(R.id.tvInfo, "");
        }



    }
}
