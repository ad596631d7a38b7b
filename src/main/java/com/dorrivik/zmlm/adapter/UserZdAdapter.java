/*
 * Binds a list of DataListBean records to item_zd_user rows, each showing the title, the
 * createDate and a signed, coloured amount, and reports row clicks to an optional listener. The
 * list is held as given, not copied, so callers change it and then notify the adapter.
 */
package com.dorrivik.zmlm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

/**
 * Wallet records: what, when, and the amount, income in the main colour with "+", spending
 * with "-".
 */
public class UserZdAdapter extends RecyclerView.Adapter<UserZdAdapter.Holder> {

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    private final Context context;
    private final List<DataListBean> list;
    /**
     * May stay null or be set after binding, because it is only read when a row is clicked.
     */
    private OnItemClickListener listener;

    public UserZdAdapter(Context context, List<DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_zd_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DataListBean bean = list.get(position);
        // Only type "1" counts as income; any other value, null included, shows as spending, and
        // "1".equals avoids a NullPointerException on a null type. For example, money "20" shows
        // "+20" with type "1" and "-20" with type "2".
        boolean income = "1".equals(bean.type);
        holder.title.setText(bean.title);
        holder.date.setText(bean.createDate);
        // The sign is added here, so money must arrive without a sign of its own.
        holder.money.setText((income ? "+" : "-") + bean.money);
        holder.money.setTextColor(context.getResources().getColor(income ? R.color.main_color : R.color.txt_33));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the click happens, not captured at bind, so it stays
                // right after rows move; it is RecyclerView.NO_POSITION (-1) if the row was
                // removed first.
                listener.OnItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final TextView money;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            date = view.findViewById(R.id.tvDate);
            money = view.findViewById(R.id.tvMoney);
        }
    }
}
