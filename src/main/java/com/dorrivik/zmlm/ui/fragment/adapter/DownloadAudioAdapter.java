/*
 * Lists download choices for audio, outlining the selected choice with the main-colour border. The
 * row at position 0 shows the benji label and no price. Every later row shows its start-end range
 * with the ji label and a price.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class DownloadAudioAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public DownloadAudioAdapter(List<DataListBean> data) {
        super(R.layout.item_download_audio, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {

        LinearLayout item = baseViewHolder.getView(R.id.item);
        // Both branches set a background so a recycled row never keeps a stale outline. isSelect
        // is only read here, so a change needs a notify call to redraw.
        if (dataListBean.isSelect) {
            item.setBackgroundResource(R.drawable.bg_border_main_5dp);
        } else {
            item.setBackgroundResource(R.drawable.bg_border_e5e5e5_5dp);
        }
        if (baseViewHolder.getPosition() == 0) {
            baseViewHolder.setText(R.id.tvJi, mContext.getResources().getString(R.string.benji));
            baseViewHolder.setText(R.id.tvPrice, "");
        } else {
            // For example, start 1, end 20 and price 9.9 show "1-20" followed by the ji string,
            // and "¥9.9".
            baseViewHolder.setText(R.id.tvJi, dataListBean.start + "-" + dataListBean.end + mContext.getResources().getString(R.string.ji));
            baseViewHolder.setText(R.id.tvPrice, "¥" + dataListBean.price);
        }
    }
}
