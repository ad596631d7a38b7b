/*
 * Builds the episode play list, combining each DataListBean with per-item state kept in shared
 * preferences. For each row it reads a played flag and a progress string stored under id-based
 * keys. The row whose id matches the stored AlbumItemId is highlighted in red. The row also shows
 * the title, the formatted duration and the date. Free items (isMianfei "0") show the mianfei
 * label, and others show a price. Either tvDownload or tvDownloaded is visible, depending on
 * ifXiazai. tvDownload clicks go to the host.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

public class PlayAudioListAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public PlayAudioListAdapter(List<DataListBean> data) {
        super(R.layout.item_jm_play, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataListBean dataListBean) {
        TextView tvDownload = baseViewHolder.getView(R.id.tvDownload);
        TextView tvTitle = baseViewHolder.getView(R.id.tvTitle);
        TextView tvDownloaded = baseViewHolder.getView(R.id.tvDownloaded);
        TextView tvInfo = baseViewHolder.getView(R.id.tvInfo);
        TextView tvProgress = baseViewHolder.getView(R.id.tvProgress);

        // Keys are a prefix plus the item id, so each episode keeps its own flag. A missing key
        // reads as false.
        boolean isPlay = SharePrefUtil.getBoolean(mContext,AppConsts.ISPLAY+dataListBean.id,false);


        // A missing value defaults to "0%", so that item shows the weibo label. For example, a
        // stored "45%" shows the yibo string followed by 45%.
        String progress = SharePrefUtil.getString(mContext,AppConsts.PLAYPROGRESS+dataListBean.id,"0%");

        if(progress.equals("0%")){
            tvProgress.setText(mContext.getResources().getString(R.string.weibo));
        }else{
            tvProgress.setText(mContext.getResources().getString(R.string.yibo)+progress);
        }

        String albumItemId = SharePrefUtil.getString(mContext,AppConsts.AlbumItemId,"");
        // The stored AlbumItemId defaults to an empty string, so with nothing stored no row with a
        // non-empty id is highlighted.
        if(albumItemId.equals(dataListBean.id)){
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.red));
            tvInfo.setTextColor(mContext.getResources().getColor(R.color.red));
            tvProgress.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            // On rows that are not current, the title is dimmed to txt_99 when isPlay is true.
            // Info and progress use txt_99 either way.
            if(isPlay){
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.txt_99));
            }else{
                tvTitle.setTextColor(mContext.getResources().getColor(R.color.txt_33));
            }

            tvInfo.setTextColor(mContext.getResources().getColor(R.color.txt_99));
            tvProgress.setTextColor(mContext.getResources().getColor(R.color.txt_99));
        }

        baseViewHolder.addOnClickListener(R.id.tvDownload);

        baseViewHolder.setText(R.id.tvTitle, dataListBean.title);
        // time must be an integer string for Integer.parseInt. Any 分 in the formatted result is
        // swapped for the fen string resource.
        String time = StringUtil.formatSeconds(Integer.parseInt(dataListBean.time), mContext);
        if (time.contains("分")) {
            time = time.replace("分", mContext.getResources().getString(R.string.fen));
        }
        baseViewHolder.setText(R.id.tvInfo, mContext.getResources().getString(R.string.shichang) + ":" + time + " | "
                + mContext.getResources().getString(R.string.gengxin) + dataListBean.createDate);

        // isMianfei must be non-null because equals is called on it. "0" gives the mianfei label,
        // and any other value gives "¥" plus price, on both labels.
        if (dataListBean.isMianfei.equals("0")) {
            tvDownload.setText(mContext.getResources().getString(R.string.mianfei));
            tvDownloaded.setText(mContext.getResources().getString(R.string.mianfei));
        } else{
            tvDownload.setText("¥" + dataListBean.price);
            tvDownloaded.setText("¥" + dataListBean.price);
        }

        dataListBean.ifBuy.equals("1");

        // ifXiazai must be non-null. "1" shows tvDownloaded and hides the clickable tvDownload,
        // and any other value does the reverse. Both branches set visibility so recycled rows stay
        // consistent.
        if (dataListBean.ifXiazai.equals("1")) {
            tvDownloaded.setVisibility(View.VISIBLE);
            tvDownload.setVisibility(View.GONE);
        } else {
            tvDownloaded.setVisibility(View.GONE);
            tvDownload.setVisibility(View.VISIBLE);
        }

        AppConsts.isVip.equals("1");
    }
}
