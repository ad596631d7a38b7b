/*
 * Connects ShopGoodsFra's view fields to the views in an inflated layout, and later clears them.
 * The constructor looks up each id in source with a required, type-checked lookup and assigns the
 * result to the matching field. unbind sets those same fields back to null.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopGoodsFra_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already cleared.
   */
  private ShopGoodsFra target;

  public ShopGoodsFra_ViewBinding(ShopGoodsFra target, View source) {
    this.target = target;

    // Each lookup fails if source lacks the id or the view is not of the stated type; the quoted
    // string names the field in that error.
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
    target.llZh = Utils.findRequiredViewAsType(source, R.id.llZh, "field 'llZh'", LinearLayout.class);
    target.ivPrice = Utils.findRequiredViewAsType(source, R.id.ivPrice, "field 'ivPrice'", ImageView.class);
    target.flPrice = Utils.findRequiredViewAsType(source, R.id.flPrice, "field 'flPrice'", FrameLayout.class);
    target.ivXl = Utils.findRequiredViewAsType(source, R.id.ivXl, "field 'ivXl'", ImageView.class);
    target.flXl = Utils.findRequiredViewAsType(source, R.id.flXl, "field 'flXl'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ShopGoodsFra target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields ensures the check above catches any later call.
    this.target = null;

    target.tvSort = null;
    target.llZh = null;
    target.ivPrice = null;
    target.flPrice = null;
    target.ivXl = null;
    target.flXl = null;
    target.recyclerView = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.refreshLayout = null;
  }
}
