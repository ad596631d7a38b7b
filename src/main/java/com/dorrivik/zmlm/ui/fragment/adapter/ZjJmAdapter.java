/*
 * Binds each program DataListBean of one album, identified by zjId, to item_jm_zj. Per row it
 * reads shared preferences for the played flag, the stored progress and the currently stored
 * AlbumItemId. It then sets colours and progress text from those values. The price label comes
 * from isMianfei, and download state comes from scanning the album's folder on external storage.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.utils.FileUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

/**
 * 专辑下的节目列表
 */
public class ZjJmAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    private String zjId;
    public ZjJmAdapter( List<DataListBean> data,String zjId) {
        super(R.layout.item_jm_zj, data);
        this.zjId = zjId;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,DataListBean dataListBean) {
        TextView tvDownload = baseViewHolder.getView(R.id.tvDownload);
        TextView tvTitle = baseViewHolder.getView(R.id.tvTitle);
        TextView tvDownloaded = baseViewHolder.getView(R.id.tvDownloaded);
        TextView tvDelete = baseViewHolder.getView(R.id.tvDelete);
        TextView tvInfo = baseViewHolder.getView(R.id.tvInfo);
        TextView tvProgress = baseViewHolder.getView(R.id.tvProgress);

        boolean isPlay = SharePrefUtil.getBoolean(mContext,AppConsts.ISPLAY + dataListBean.id,false);
        // Progress defaults to "0%" when none is stored for this id, and the R.string.yibo text is
        // always put in front of it.
        tvProgress.setText(mContext.getResources().getString(R.string.yibo) + SharePrefUtil.getString(mContext,AppConsts.PLAYPROGRESS + dataListBean.id,"0%"));

        //播放状态
        String albumItemId = SharePrefUtil.getString(mContext,AppConsts.AlbumItemId,"");
        // The stored current item turns title, info and progress red and keeps the yibo progress
        // text set above.
        if (albumItemId.equals(dataListBean.id)){//正在播放的
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.red));
            tvInfo.setTextColor(mContext.getResources().getColor(R.color.red));
            tvProgress.setTextColor(mContext.getResources().getColor(R.color.red));
        }else {
            if (isPlay){
                tvProgress.setText(mContext.getResources().getString(R.string.yibo) + SharePrefUtil.getString(mContext,AppConsts.PLAYPROGRESS + dataListBean.id,"0%"));
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.txt_99));
            }else {
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.txt_33));
                // Programs never played replace the progress text with the R.string.weibo string.
                tvProgress.setText(mContext.getResources().getString(R.string.weibo));
            }
            tvInfo.setTextColor(mContext.getResources().getColor(R.color.txt_99));
            tvProgress.setTextColor(mContext.getResources().getColor(R.color.txt_99));
        }


        baseViewHolder.addOnClickListener(R.id.tvDownload);
        baseViewHolder.setText(R.id.tvTitle,dataListBean.title);

        // The time field must parse as a whole number of seconds. Any "分" in the formatted result
        // is swapped for the R.string.fen text.
        String time = StringUtil.formatSeconds(Integer.parseInt(dataListBean.time),mContext);
        if (time.contains("分")){
            time = time.replace("分",mContext.getResources().getString(R.string.fen));
        }

        baseViewHolder.setText(R.id.tvInfo,mContext.getResources().getString(R.string.shichang)+":" + time + " | " + mContext.getResources().getString(R.string.gengxin) + dataListBean.createDate);

        // tvDelete stays hidden in every row of this adapter.
        tvDelete.setVisibility(View.GONE);
        // Both labels get the same text, so whichever one is visible shows it. For example, price
        // "9.9" gives "¥9.9", and isMianfei "0" gives the mianfei string.
        if (dataListBean.isMianfei.equals("0")){//免费
            tvDownload.setText(mContext.getResources().getString(R.string.mianfei));
            tvDownloaded.setText(mContext.getResources().getString(R.string.mianfei));
        }else {
            tvDownload.setText("¥" + dataListBean.price);
            tvDownloaded.setText("¥" + dataListBean.price);
        }

        //ifBuy是否已购买
        boolean isBuy = dataListBean.ifBuy.equals("1");

        //判断是否下载
        if (isDownload(dataListBean.id)){//已下载
            tvDownloaded.setVisibility(View.VISIBLE);
            tvDownload.setVisibility(View.GONE);
        }else {
            tvDownloaded.setVisibility(View.GONE);
            tvDownload.setVisibility(View.VISIBLE);
        }

        boolean isVip = AppConsts.isVip.equals("1");

    }

    /**
     * The album folder is listed on every bind, and each name has ".mp3" removed and is compared
     * with id. For example, "123.mp3" matches id "123", and an empty folder gives false.
     */
    private boolean isDownload(String id){
        List<String> jmList = FileUtil.getAllDataFileName(Environment.getExternalStorageDirectory() + "/" + AppConsts.APPTAG + "/" + zjId);
        for (int i = 0;i < jmList.size();i++){
            String jmid = jmList.get(i).replace(".mp3", "");
            if (id.equals(jmid)){
                return true;
            }
        }
        return false;
    }
}
