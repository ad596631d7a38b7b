/*
 * Shows the cart grouped by shop in a RecyclerView: each row holds a shop name, a shop check mark
 * and a nested list of that shop's goods, driven by a fresh CarGoodsAdapter on every bind. Taps on
 * goods and on the shop name open detail screens with an "id" bundle. Check and quantity changes
 * edit the shared DataListBean list in place and are reported through OnItemDoListener. The
 * adapter itself never calls a notify method after those edits.
 */
package com.dorrivik.zmlm.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.view.MyListView;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.dorrivik.zmlm.ui.act.ShopDetailAct;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.ViewHolder> {

    private Context context;
    private List<DataListBean> listBeans;
    /**
     * Optional; every callback below checks it for null, so without it selection and quantity
     * edits still change the data but nobody is told.
     */
    private OnItemDoListener onItemDoListener;

    public CarAdapter(Context context, List<DataListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    public void setOnItemClickListener(OnItemDoListener onItemDoListener) {
        this.onItemDoListener = onItemDoListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_car, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvSname.setText(listBeans.get(position).shopName);
        if (listBeans.get(position).isSelect) {
            holder.ivSelectShop.setImageResource(R.mipmap.ic_checked);
        } else {
            holder.ivSelectShop.setImageResource(R.mipmap.ic_uncheck);
        }
        // A new goods adapter is built on each bind over the shop's own dataList, so goods edits
        // land directly in listBeans.
        final CarGoodsAdapter carGoodsAdapter = new CarGoodsAdapter(context, listBeans.get(position).dataList);
        carGoodsAdapter.setOnItemDoClick(new CarGoodsAdapter.OnItemDoClick() {
            @Override
            public void onSelectClick() {
                if (onItemDoListener != null) {
                    onItemDoListener.OnCheckChange();
                }
            }

            @Override
            public void onNumChange(int childPosition) {
                if (onItemDoListener != null) {
                    // Reports the shop row index captured at bind time together with the goods
                    // index, e.g. shop 2, goods 0.
                    onItemDoListener.OnChildNumChange(position, childPosition);
                }
            }
        });
        holder.lvGoods.setAdapter(carGoodsAdapter);
        holder.lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                Bundle b = new Bundle();
                // itemPosition indexes the same dataList the nested adapter shows, so it maps
                // straight to a goods entry.
                b.putString("id", listBeans.get(position).dataList.get(itemPosition).goodsId);
                ActivitySwitcher.start(context, GoodsDetailAct.class, b);
            }
        });
        holder.ivSelectShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shop flag and then copies the new value onto every goods item of that
                // shop, so checking a shop checks all its goods and unchecking clears them all.
                listBeans.get(position).isSelect = !listBeans.get(position).isSelect;
                for (int i = 0; i < listBeans.get(position).dataList.size(); i++) {
                    if (listBeans.get(position).isSelect) {
                        listBeans.get(position).dataList.get(i).isSelect = true;
                    } else {
                        listBeans.get(position).dataList.get(i).isSelect = false;
                    }
                }
                if (onItemDoListener != null) {
                    onItemDoListener.OnCheckChange();
                }
            }
        });
        holder.llShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("id", listBeans.get(position).shopId);
                ActivitySwitcher.start(context, ShopDetailAct.class, b);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Expects listBeans to be non-null; an empty list shows no rows.
        return listBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivSelectShop)
        ImageView ivSelectShop;
        @BindView(R.id.tvSname)
        TextView tvSname;
        @BindView(R.id.llShop)
        LinearLayout llShop;
        @BindView(R.id.lvGoods)
        MyListView lvGoods;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * OnCheckChange fires for both shop and single-goods selection toggles, after the flags are
     * already changed; OnChildNumChange fires after a goods num string has been rewritten.
     */
    public interface OnItemDoListener {
        void OnCheckChange();

        void OnChildNumChange(int position, int childPosition);
    }
}
