/*
 * Shows book covers in item_book_tsg rows whose height is a fifth of a value the host supplies
 * through setHeight, with the delete icon's taps forwarded as item-child clicks.
 */
package com.dorrivik.zmlm.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class TsgBookAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

        /**
         * Starts at 0, so rows bound before setHeight is called get a height of 0. setHeight then
         * rebinds all rows with the new value.
         */
        private int height;

        public TsgBookAdapter(List<DataListBean> data) {
            super(R.layout.item_book_tsg, data);
        }

    public void setHeight(int height) {
        this.height = height;
        notifyDataSetChanged();
    }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, DataListBean goodsBean) {
            baseViewHolder.addOnClickListener(R.id.ivDelete);
            FrameLayout item = baseViewHolder.getView(R.id.item);

            ViewGroup.LayoutParams layoutParams=item.getLayoutParams();

            // Integer division keeps the result whole. For example, a height of 1003 gives 200 per
            // row, so five rows fill at most the given height.
            layoutParams.height=height/5;
            item.setLayoutParams(layoutParams);

            ImageView ivCover = baseViewHolder.getView(R.id.ivCover);
            GlideUtil.setImag(mContext,goodsBean.cover,ivCover);

        }
}
