/*
 * Binds rvSort and linFragment of a ShopClassifyFra from its inflated view, and unbind() clears
 * them again.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class ShopClassifyFra_ViewBinding implements Unbinder {
  private ShopClassifyFra target;

  public ShopClassifyFra_ViewBinding(ShopClassifyFra target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view has a
    // different type.
    target.rvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rvSort'", RecyclerView.class);
    target.linFragment = Utils.findRequiredViewAsType(source, R.id.lin_fragment, "field 'linFragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ShopClassifyFra target = this.target;
    // A second unbind() throws, because `target` was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSort = null;
    target.linFragment = null;
  }
}
