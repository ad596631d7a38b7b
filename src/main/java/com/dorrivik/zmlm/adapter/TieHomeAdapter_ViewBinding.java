/*
 * Connects a TieHomeAdapter's view fields to the views inside a given root. The constructor finds
 * each field's view by id and stores it on the target. unbind nulls those same fields and drops
 * the target, so it can run once per binding.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TieHomeAdapter_ViewBinding implements Unbinder {
  private TieHomeAdapter target;

  /**
   * Each lookup needs the view to exist in source with the stated type.
   * Utils.findRequiredViewAsType throws, naming the field in its message, when a view is missing
   * or of another class.
   */
  public TieHomeAdapter_ViewBinding(TieHomeAdapter target, View source) {
    this.target = target;

    // The "field '...'" strings only label the error for a failed lookup. They do not affect which
    // view is found.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.ivUserIcon, "field 'ivUserIcon'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvAdtime = Utils.findRequiredViewAsType(source, R.id.tvAdtime, "field 'tvAdtime'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rvImage, "field 'rvImage'", RecyclerView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.tvCommnum = Utils.findRequiredViewAsType(source, R.id.tvCommnum, "field 'tvCommnum'", TextView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.ivZan, "field 'ivZan'", ImageView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tvZan, "field 'tvZan'", TextView.class);
    target.llZan = Utils.findRequiredViewAsType(source, R.id.llZan, "field 'llZan'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TieHomeAdapter target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.tvUserName = null;
    target.tvAdtime = null;
    target.ivMore = null;
    target.tvContent = null;
    target.rvImage = null;
    target.tvShare = null;
    target.tvCommnum = null;
    target.ivZan = null;
    target.tvZan = null;
    target.llZan = null;
  }
}
