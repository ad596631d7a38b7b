/*
 * Lists DetailListBean names in item_zj_kc rows, with one adapter-wide flag deciding whether each
 * row's tvLook is shown.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DetailListBean;

import java.util.List;

public class KcZjAdapter extends BaseQuickAdapter<DetailListBean, BaseViewHolder> {
    /**
     * Defaults to false, so tvLook is visible on every row until setIsCanPlay(true) is called; the
     * setter rebinds all rows so the change shows at once.
     */
    private boolean isCanPlay;

    public KcZjAdapter(List<DetailListBean> data) {
        super(R.layout.item_zj_kc, data);
    }

    public void setIsCanPlay(boolean canPlay) {
        isCanPlay = canPlay;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DetailListBean dataListBean) {
        TextView tvLook = baseViewHolder.getView(R.id.tvLook);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        tvLook.setVisibility(isCanPlay ? View.GONE : View.VISIBLE);
    }
}
