/*
 * Shows each trace as an item_wuliu row with its text and time, the first row's text in main_color
 * and the rest in txt_33. The trace list is held as given.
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
import com.dorrivik.zmlm.bean.WuLiuBean;

import java.util.List;

/**
 * The courier traces as a timeline; the newest, on top, in the main colour.
 */
public class WuLiuAdapter extends RecyclerView.Adapter<WuLiuAdapter.Holder> {

    private final Context context;
    private final List<WuLiuBean.TracesBean> traces;

    public WuLiuAdapter(Context context, List<WuLiuBean.TracesBean> traces) {
        this.context = context;
        this.traces = traces;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wuliu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WuLiuBean.TracesBean trace = traces.get(position);
        holder.context.setText(trace.getContext());
        holder.time.setText(trace.getTime());
        // Both branches set a colour, so a recycled view that once held the first row does not
        // keep main_color at a lower position.
        holder.context.setTextColor(context.getResources().getColor(position == 0 ? R.color.main_color : R.color.txt_33));
    }

    @Override
    public int getItemCount() {
        return traces.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Despite its name this is the trace's TextView: holder.context is the view, while the
         * bare context in the adapter is the Android Context.
         */
        final TextView context;
        final TextView time;

        Holder(View view) {
            super(view);
            context = view.findViewById(R.id.tvContext);
            time = view.findViewById(R.id.tvTime);
        }
    }
}
