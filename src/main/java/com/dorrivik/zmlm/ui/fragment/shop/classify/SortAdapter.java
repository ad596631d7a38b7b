/*
 * Binds a list of names to item_sort rows and marks the row at checked as selected. Taps are
 * reported through the RvListener with the tapped view's id and position, and setCheckedPosition
 * moves the mark and redraws every row.
 */
package com.dorrivik.zmlm.ui.fragment.shop.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.dorrivik.zmlm.R;

/**
 * The category names of the left pane; the checked one is selected.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.Holder> {

    private final Context context;
    private final List<String> names;
    private final RvListener listener;
    /**
     * Index of the selected row; it starts at 0, so the first name is selected before any call to
     * setCheckedPosition.
     */
    private int checked;

    public SortAdapter(Context context, List<String> names, RvListener listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;
    }

    public void setCheckedPosition(int position) {
        checked = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(names.get(position));
        holder.name.setSelected(position == checked);
        // getAdapterPosition is read at tap time, so the position stays right after rows move; it
        // is RecyclerView.NO_POSITION (-1) if the row has left the adapter.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v.getId(), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvName);
        }
    }
}
