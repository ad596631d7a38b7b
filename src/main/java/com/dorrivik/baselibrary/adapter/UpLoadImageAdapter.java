package com.dorrivik.baselibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.utils.GlideUtil;

import java.util.List;

/**
 * The pictures chosen for an upload, each with a delete button, and after them an "add" cell
 * while fewer than nine are chosen.
 */
public class UpLoadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void OnDeleteClick(int position);

        void OnAddClick();
    }

    private static final int MAX = 9;
    private static final int PICTURE = 0;
    private static final int ADD = 1;

    private final Context context;
    private final List<String> images;
    private OnItemClickListener listener;

    public UpLoadImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size() < MAX ? images.size() + 1 : MAX;
    }

    @Override
    public int getItemViewType(int position) {
        return position < images.size() ? PICTURE : ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType == PICTURE ? R.layout.item_upload_image : R.layout.item_upload_add, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ADD) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnAddClick();
                }
            });
            return;
        }
        GlideUtil.setImag(context, images.get(position), (ImageView) holder.itemView.findViewById(R.id.ivImage));
        holder.itemView.findViewById(R.id.tvDelete).setOnClickListener(v -> {
            if (listener != null) {
                listener.OnDeleteClick(holder.getAdapterPosition());
            }
        });
    }
}
