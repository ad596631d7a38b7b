/*
 * Renders the home classification list. An item with a non-empty showType shows only the ivMore
 * icon and an empty name. Every other item hides the icon and shows its name.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class HomeClassifyAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public HomeClassifyAdapter(List<DataListBean> data) {
        super(R.layout.item_classify_home, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        ImageView ivMore = baseViewHolder.getView(R.id.ivMore);

        TextView tvName = baseViewHolder.getView(R.id.tvName);

        // The name is cleared on this branch because a recycled view may still hold text from
        // another item.
        if(StringUtil.isNoEmpty(dataListBean.showType)){
            ivMore.setVisibility(View.VISIBLE);
            tvName.setText("");
            // "0" shows ic_up_classify, and any other non-empty value shows ic_down_classify.
            if(dataListBean.showType.equals("0")){
                ivMore.setImageResource(R.mipmap.ic_up_classify);
            }else{
                ivMore.setImageResource(R.mipmap.ic_down_classify);
            }
        }else{
            // Hiding ivMore here removes an icon left over from a recycled icon row.
            ivMore.setVisibility(View.GONE);
            baseViewHolder.setText(R.id.tvName,dataListBean.name);
        }
    }
}
