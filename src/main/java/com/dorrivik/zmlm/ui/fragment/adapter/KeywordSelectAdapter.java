/*
 * Shows keyword chips whose style follows each bean's isSelect flag. Selected chips get the filled
 * main-colour background with white text. Others get the main-colour outline with main-colour
 * text.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class KeywordSelectAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public KeywordSelectAdapter(List<DataListBean> data) {
        super(R.layout.item_keyword_select, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        TextView tvKeyword = baseViewHolder.getView(R.id.tvKeyword);
        tvKeyword.setText(dataListBean.name);
        // Both branches set the background and text colour so a recycled chip never keeps the
        // other state. Selection changes need a notify call before the new style appears.
        if(dataListBean.isSelect){
            tvKeyword.setBackgroundResource(R.drawable.bg_rect_main_50dp);
            tvKeyword.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{
            tvKeyword.setBackgroundResource(R.drawable.bg_border_main_50dp);
            tvKeyword.setTextColor(mContext.getResources().getColor(R.color.main_color));
        }
    }
}
