/*
 * Fills the adapter's five @BindView fields from a source view, and each lookup fails if its id is
 * missing or has another type. unbind nulls those fields and clears the target.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class ZjCommentAdapter_ViewBinding implements Unbinder {
    private ZjCommentAdapter target;

    public ZjCommentAdapter_ViewBinding(ZjCommentAdapter target, View source) {
        this.target = target;
        
        target.tvCreateDate = Utils.findRequiredViewAsType(source, R.id.tvCreateDate, "field 'tvCreateDate'", TextView.class);
        target.ivZan = Utils.findRequiredViewAsType(source, R.id.ivZan, "field 'ivZan'", ImageView.class);
        target.tvZannum = Utils.findRequiredViewAsType(source, R.id.tvZannum, "field 'tvZannum'", TextView.class);
        target.llZan = Utils.findRequiredViewAsType(source, R.id.llZan, "field 'llZan'", LinearLayout.class);
        target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ZjCommentAdapter target = this.target;
        // A second unbind finds target already null and throws, so bindings can be cleared only
        // once per constructed binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCreateDate = null;
        target.ivZan = null;
        target.tvZannum = null;
        target.llZan = null;
        target.rvItem = null;
    }
}
