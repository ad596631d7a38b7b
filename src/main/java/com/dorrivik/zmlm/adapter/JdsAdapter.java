/*
 * Binds each DataListBean to an item_jds card in a two-column grid. The image is resized to half
 * the screen width less a margin, then loaded from usericon. broadcaststate decides which one of
 * two badges shows, and the range text appears only when firmrange is non-empty.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ScreenUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class JdsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public JdsAdapter(List<DataListBean> data) {
        super(R.layout.item_jds, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView iv = baseViewHolder.getView(R.id.ivImage);
        TextView tvXx = baseViewHolder.getView(R.id.tvXx);
        TextView tvLiving = baseViewHolder.getView(R.id.tvLiving);

        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // Half of the screen width minus 30dp: for a 1080px screen where dip2px returns 90, width
        // is (1080 - 90) / 2 = 495 and height is (int) (495 * 0.7) = 346.
        layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext, 30)) / 2;
        layoutParams.height = (int) (layoutParams.width * 0.7);
        iv.setLayoutParams(layoutParams);
        GlideUtil.setImag(mContext, dataListBean.usericon, iv);
        // The null check comes first so a missing value falls to the else branch; only "1" shows
        // tvLiving, and anything else shows tvXx instead.
        if (dataListBean.broadcaststate != null && dataListBean.broadcaststate.equals("1")) {
            tvLiving.setVisibility(View.VISIBLE);
            tvXx.setVisibility(View.GONE);
        } else {
            tvLiving.setVisibility(View.GONE);
            tvXx.setVisibility(View.VISIBLE);
        }
        baseViewHolder.setText(R.id.tvUserName, dataListBean.username);
        if (StringUtil.isNoEmpty(dataListBean.firmrange)) {
            baseViewHolder.setText(R.id.tvFirmrange, "鉴定范围：" + dataListBean.firmrange);
        } else {
            // Set to "" rather than skipped so a recycled card drops the range text of its
            // previous item.
            baseViewHolder.setText(R.id.tvFirmrange, "");
        }
    }
}
