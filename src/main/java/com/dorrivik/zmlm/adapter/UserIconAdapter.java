/*
 * A plain RecyclerView adapter that shows a list of image URLs as a row of rounded icons, each
 * loaded through GlideUtil. Every icon except the last gets a negative end margin, so neighbouring
 * icons overlap, while the last keeps zero. Item taps are forwarded by position to the listener
 * the host sets through setOnItemClickListener.
 */
package com.dorrivik.zmlm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class UserIconAdapter extends RecyclerView.Adapter<UserIconAdapter.MyHolder> {
    private Context context;
    private List<String> list;
    private OnItemClickListener onItemClickListener;

    public UserIconAdapter(Context context, List<String> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
          View view= LayoutInflater.from(context).inflate(R.layout.item_usericon,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        GlideUtil.setImag(context,list.get(position),holder.riIcon);
        try {
            // New params replace the ones relayout had, so the margin is reset on every bind. With
            // 4 icons, positions 0 to 2 get -20 px and position 3 gets 0.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (position==list.size()-1){
                lp.setMarginEnd(0);
            }else {
                lp.setMarginEnd(-20);
            }
            holder.relayout.setLayoutParams(lp);
        }catch (Exception e){

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is passed, so the listener receives the index
                // the view had when it was last bound.
                onItemClickListener.OnItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if (list==null){
            return 0;
        }
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback the host implements; it receives the tapped index into list.
     */
    public interface OnItemClickListener{
        void OnItemClickListener(int position);
    }

    /**
     * Looks up riIcon and relayout once per created view so binds reuse them.
     */
    public  class MyHolder extends RecyclerView.ViewHolder{
        RoundedImageView riIcon;
        LinearLayout relayout;

        public MyHolder(View itemView) {
            super(itemView);
            riIcon=itemView.findViewById(R.id.riIcon);
            relayout=itemView.findViewById(R.id.relayout);
        }
    }
}
