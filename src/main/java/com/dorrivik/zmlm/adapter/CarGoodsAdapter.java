/*
 * Fills the goods list inside one cart shop row as a ListView adapter, reusing row views through a
 * holder kept in the view tag. Each row shows name, yuan price, picture and a quantity stored as a
 * string. Its check, plus and minus buttons edit the DetailListBean in place before calling
 * OnItemDoClick, which CarAdapter forwards upward with the shop index.
 */
package com.dorrivik.zmlm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class CarGoodsAdapter extends BaseAdapter {

    Context mContext;
    List<DetailListBean> list;
    OnItemDoClick onItemDoClick;

    public CarGoodsAdapter(Context mContext, List<DetailListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnItemDoClick(OnItemDoClick onItemDoClick) {
        this.onItemDoClick = onItemDoClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // Inflates and binds a row only when no recycled view is given; a recycled view already
        // carries its holder as a tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_car, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvNum.setText(list.get(i).num);
        holder.tvproductname.setText(list.get(i).name);
        // price is shown after a yuan sign, e.g. price "12.5" shows as "¥12.5".
        holder.tvprice.setText("¥" + list.get(i).price);
        GlideUtil.setImag(mContext, list.get(i).thumbnail, holder.ivpicture);
        if (list.get(i).isSelect) {

            holder.ivSelect.setImageResource(R.mipmap.ic_checked);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.ic_uncheck);
        }
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only this item's flag and leaves the shop flag in CarAdapter as it is;
                // the callback only signals that some flag changed.
                list.get(i).isSelect = !list.get(i).isSelect;
                if (onItemDoClick != null) {
                    onItemDoClick.onSelectClick();
                }
            }
        });

        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity changes are applied only when a listener is set. num must parse as an
                // int, or parseInt throws; "3" becomes "4".
                if (onItemDoClick != null) {
                    int num = Integer.parseInt(list.get(i).num);
                    num++;
                    list.get(i).num = "" + num;
                    onItemDoClick.onNumChange(i);
                }
            }
        });

        holder.ivReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDoClick != null) {
                    int num = Integer.parseInt(list.get(i).num);
                    // The count never drops below 1: at "1" the tap does nothing and no callback
                    // fires, at "2" it becomes "1".
                    if (num > 1) {
                        num--;
                        list.get(i).num = "" + num;
                        onItemDoClick.onNumChange(i);
                    }
                }
            }
        });

        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.ivpicture)
        RoundedImageView ivpicture;
        @BindView(R.id.tvproductname)
        TextView tvproductname;
        @BindView(R.id.tvprice)
        TextView tvprice;
        @BindView(R.id.ivReduce)
        ImageView ivReduce;
        @BindView(R.id.tvNum)
        TextView tvNum;
        @BindView(R.id.ivAdd)
        ImageView ivAdd;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onNumChange receives this adapter's row index, not the shop index.
     */
    interface OnItemDoClick {
        void onSelectClick();

        void onNumChange(int position);
    }
}
