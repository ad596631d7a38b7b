/*
 * Binds each DataListBean to a management row: cover, name, a VIP marker driven by chargeWay, an
 * info line from showDate, and a status text plus action buttons chosen by state. All five action
 * buttons are registered for child clicks, and the host's listener tells them apart by view id.
 * The buttons are set to GONE before the state switch, so each case only turns on what it needs.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class UserZjAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public UserZjAdapter(@Nullable List<DataListBean> data) {
        super(R.layout.item_zj_user,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        // Hidden buttons are registered too. A GONE view takes no taps, so only the buttons a
        // state makes visible can reach the host.
        baseViewHolder.addOnClickListener(R.id.tvUpdate,R.id.tvDelete,R.id.tvEdit,R.id.tvXj,R.id.tvSj);
        TextView tvDelete=baseViewHolder.getView(R.id.tvDelete);
        TextView tvUpdate=baseViewHolder.getView(R.id.tvUpdate);
        TextView tvXj=baseViewHolder.getView(R.id.tvXj);
        TextView tvEdit=baseViewHolder.getView(R.id.tvEdit);
        TextView tvSj=baseViewHolder.getView(R.id.tvSj);
        ImageView ivVip=baseViewHolder.getView(R.id.ivVip);
        // tvDelete, tvUpdate, tvXj, tvSj and tvEdit are hidden first, so a reused row starts clean and
        // each state case shows only its own buttons.
        tvDelete.setVisibility(View.GONE);
        tvUpdate.setVisibility(View.GONE);
        tvXj.setVisibility(View.GONE);
        tvSj.setVisibility(View.GONE);
        tvEdit.setVisibility(View.GONE);
        ImageView ivCover=baseViewHolder.getView(R.id.ivCover);
        GlideUtil.setImag(mContext,dataListBean.cover,ivCover);
        baseViewHolder.setText(R.id.tvName,dataListBean.name);
        // chargeWay "2" hides ivVip but keeps its space with INVISIBLE, and any other value shows
        // it.
        if (dataListBean.chargeWay.equals("2")){
            ivVip.setVisibility(View.INVISIBLE);
        }else {
            ivVip.setVisibility(View.VISIBLE);
        }
        // An empty showDate clears tvInfo, so a reused row does not show the previous item's date.
        if (StringUtil.isNoEmpty(dataListBean.showDate)){
            baseViewHolder.setText(R.id.tvInfo,dataListBean.showDate);
        }else {
            baseViewHolder.setText(R.id.tvInfo,"");
        }
        // state decides the status text and which action buttons are shown
        switch (dataListBean.state){
            // States "1", "3" and "6" each show their own status string and only the delete
            // button.
            case "1":
                baseViewHolder.setText(R.id.tvState,mContext.getResources().getString(R.string.shz));
                tvDelete.setVisibility(View.VISIBLE);
                break;
            // "2" is the only state that shows tvEdit, and it offers no delete.
            case "2":
                baseViewHolder.setText(R.id.tvState,mContext.getResources().getString(R.string.shtg));
                tvEdit.setVisibility(View.VISIBLE);
                break;
            case "3":
                baseViewHolder.setText(R.id.tvState,mContext.getResources().getString(R.string.shjj));
                tvDelete.setVisibility(View.VISIBLE);
                break;
            // States "4" and "5" blank the status text. "4" shows update, xj and delete, while "5"
            // shows sj and delete. A state outside "1" to "6" matches no case, so all buttons stay
            // hidden and tvState is not written.
            case "4":
                baseViewHolder.setText(R.id.tvState,"");
                tvUpdate.setVisibility(View.VISIBLE);
                tvXj.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
                break;
            case "5":
                baseViewHolder.setText(R.id.tvState,"");
                tvSj.setVisibility(View.VISIBLE);
                tvDelete.setVisibility(View.VISIBLE);
                break;
            case "6":
                baseViewHolder.setText(R.id.tvState,mContext.getResources().getString(R.string.ptxj));
                tvDelete.setVisibility(View.VISIBLE);
                break;
        }

    }
}
