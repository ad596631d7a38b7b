/*
 * Feeds a RecyclerView with live-room activity messages, each row showing one of three panels
 * picked by txLiveType: enter or leave notices, gift messages, or purchase messages.
 * onBindViewHolder fills the visible panel from the row's DataListBean and wires the whole row to
 * a single click callback that receives the bound position. The holder looks up its views once at
 * creation, so binding only reads and sets them.
 */
package com.dorrivik.zmlm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class DongtaiAdapter extends RecyclerView.Adapter<DongtaiAdapter.MyHolder> {
    private Context context;
    private List<DataListBean> list;
    /**
     * Set through setOnItemClickListener; the row click calls it directly, so it has to be set
     * before any row can be tapped.
     */
    private DongtaiAdapter.OnItemClickListener onItemClickListener;

    public DongtaiAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dongtai, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        // Any value other than "0", "1" or "2" matches no case and leaves the panels' visibility
        // as the recycled holder had it.
        String txLiveType = list.get(position).txLiveType;

        switch (txLiveType){
            case "0":

                holder.llGift.setVisibility(View.GONE);
                holder.llGoumai.setVisibility(View.GONE);
                holder.llJinru.setVisibility(View.VISIBLE);

                // The enter/leave panel uses iconholder, while the gift and purchase panels use
                // icon.
                GlideUtil.setImag(context,list.get(position).iconholder,holder.riIconJinru); //头像地址
                // A type other than the two cases leaves tvJinruText as it was.
                switch (list.get(position).type){//0进入直播间 1退出直播间
                    case "0":
                        holder.tvJinruText.setText(list.get(position).nickName+"进入直播间");
                        break;
                    case "1":
                        holder.tvJinruText.setText(list.get(position).nickName+"退出直播间");
                        break;
                }
                break;
            case "1"://礼物消息
                holder.llGift.setVisibility(View.VISIBLE);
                holder.llGoumai.setVisibility(View.GONE);
                holder.llJinru.setVisibility(View.GONE);

                GlideUtil.setImag(context,list.get(position).icon,holder.riGiftIcon);//头像地址
                holder.tvGiftName.setText(list.get(position).nickName); //昵称
                // The line is built from amount and the gift name, and the gift picture comes from
                // image.
                holder.tvGiftContent.setText("送出"+list.get(position).amount+"个"+list.get(position).name); //内容
                GlideUtil.setImag(context,list.get(position).image,holder.imGiftImage); //图片地址

                break;
            case "2":
                holder.llGift.setVisibility(View.GONE);
                holder.llGoumai.setVisibility(View.VISIBLE);
                holder.llJinru.setVisibility(View.GONE);

                GlideUtil.setImag(context,list.get(position).icon,holder.riGoumai);
                // The purchase line joins nickName and content around a fixed word.
                holder.tvContent.setText(list.get(position).nickName+"购买了"+list.get(position).content);


                break;
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; if items move without a rebind, the
                // callback gets that old index.
                onItemClickListener.OnItemClickListener(position);
            }

        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound then.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up every view of item_dongtai once, so rebinding only touches the cached fields.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        RoundedImageView riIconJinru;
        TextView tvJinruText;//进入文本
        RoundedImageView riGoumai;//购买人头
        LinearLayout llGift;
        LinearLayout llJinru;
        LinearLayout llGoumai;

        ImageView imGiftImage;
        RoundedImageView riGiftIcon;
        TextView tvGiftName;
        TextView tvGiftContent;

        TextView tvContent;

        public MyHolder(View itemView) {
            super(itemView);

            riIconJinru = itemView.findViewById(R.id.riIconJinru);
            tvJinruText = itemView.findViewById(R.id.tvJinruText);
            riGoumai = itemView.findViewById(R.id.riGoumai);
            llGift = itemView.findViewById(R.id.llGift);
            llJinru = itemView.findViewById(R.id.llJinru);
            llGoumai = itemView.findViewById(R.id.llGoumai);
            imGiftImage = itemView.findViewById(R.id.imGiftImage);
            riGiftIcon = itemView.findViewById(R.id.riGiftIcon);
            tvGiftName = itemView.findViewById(R.id.tvGiftName);
            tvGiftContent = itemView.findViewById(R.id.tvGiftContent);

            tvContent = itemView.findViewById(R.id.tvContent);

        }
    }


    public void setOnItemClickListener(DongtaiAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for a row tap, receiving the adapter position the row was bound at.
     */
    public interface OnItemClickListener {
        void OnItemClickListener(int pos);
    }
}
