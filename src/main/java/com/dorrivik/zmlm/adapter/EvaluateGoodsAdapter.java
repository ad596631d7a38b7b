/*
 * Binds each DataListBean to a row with a picture, a name, a rating bar, a text field and a
 * four-column photo grid run by an UpLoadImageAdapter. The adapter stores no edits: rating
 * changes, typed text and photo add or delete taps go to the OnItemClickListener with the row's
 * adapter position. The caller has to update the beans and notify the adapter, because each bind
 * redraws the row from its bean. Listeners are attached once per holder and read the position at
 * event time, so they stay correct after rows move or are recycled.
 */
package com.dorrivik.zmlm.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * One review row per goods of an order: its score, its text and its photos.
 */
public class EvaluateGoodsAdapter extends RecyclerView.Adapter<EvaluateGoodsAdapter.Holder> {

    public interface OnItemClickListener {
        void OnItemClick(int positon);

        void onAddImageListencer(int position);

        void onDeleteImageListener(int position, int image);

        void onInputTextListener(int position, String content);

        void onProductScoreListener(int position, String productScore);
    }

    private final Context context;
    /**
     * The caller's list is kept by reference, so its changes show after a notify call.
     */
    private final List<DataListBean> goods;
    private OnItemClickListener listener;

    public EvaluateGoodsAdapter(Context context, List<DataListBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_evaluate_goods, parent, false));
        // A negative adapter position means the holder no longer stands for a row, so the event is
        // dropped. The rating is sent as a whole-number string: 3.5 stars is sent as "3".
        holder.star.setOnRatingChangeListener((bar, rating) -> {
            if (listener != null && holder.getAdapterPosition() >= 0) {
                listener.onProductScoreListener(holder.getAdapterPosition(), String.valueOf((int) rating));
            }
        });
        holder.content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // bound is false while onBindViewHolder sets the text, so refilling a recycled
                // field is not reported as typing in the new row.
                if (listener != null && holder.bound && holder.getAdapterPosition() >= 0) {
                    listener.onInputTextListener(holder.getAdapterPosition(), s.toString());
                }
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DataListBean bean = goods.get(position);
        // bound is cleared before setText and set again after it, so the watcher ignores the text
        // this bind puts in.
        holder.bound = false;
        GlideUtil.setImag(context, bean.thumbnail, holder.image);
        holder.name.setText(bean.name);
        // pingfen is held as text. Null shows 0 stars, and any other value has to parse as a
        // float, so "4" shows 4 stars.
        holder.star.setRating(bean.pingfen == null ? 0 : Float.parseFloat(bean.pingfen));
        holder.content.setText(bean.content);
        holder.bound = true;
        // Each bind makes a new layout manager and image adapter, so the grid shows this row's own
        // imageList.
        holder.images.setLayoutManager(new GridLayoutManager(context, 4));
        UpLoadImageAdapter imageAdapter = new UpLoadImageAdapter(context, bean.imageList);
        imageAdapter.setOnItemClickListener(new UpLoadImageAdapter.OnItemClickListener() {
            @Override
            public void OnDeleteClick(int image) {
                if (listener != null) {
                    // The row position is read from the holder at click time, and image is passed
                    // on just as UpLoadImageAdapter gives it.
                    listener.onDeleteImageListener(holder.getAdapterPosition(), image);
                }
            }

            @Override
            public void OnAddClick() {
                if (listener != null) {
                    listener.onAddImageListencer(holder.getAdapterPosition());
                }
            }
        });
        holder.images.setAdapter(imageAdapter);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final MaterialRatingBar star;
        final EditText content;
        final RecyclerView images;
        /**
         * Set by onBindViewHolder to keep the text watcher quiet during a bind.
         */
        boolean bound;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
            name = view.findViewById(R.id.tvName);
            star = view.findViewById(R.id.star);
            content = view.findViewById(R.id.etContent);
            images = view.findViewById(R.id.rvImage);
        }
    }
}
