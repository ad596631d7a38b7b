/*
 * Binds followed entries into rows that show the name, a fans count, and an icon loaded through
 * GlideUtil into a circular image view. Taps on tvAttend are registered as child clicks.
 */
package com.dorrivik.zmlm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AttendSyAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public AttendSyAdapter(List<DataListBean> data) {
        super(R.layout.item_attend_sy, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        baseViewHolder.addOnClickListener(R.id.tvAttend);
        baseViewHolder.setText(R.id.tvName, dataListBean.name);
        // The label text is written here in the code, unlike the sibling adapters that read it
        // from R.string.fensi, and the count comes from num1.
        baseViewHolder.setText(R.id.tvNum1, "粉丝：" + dataListBean.num1);
        CircleImageView ivIcon = baseViewHolder.getView(R.id.ivIcon);
        GlideUtil.setImag(mContext,dataListBean.icon,ivIcon);
    }
}
