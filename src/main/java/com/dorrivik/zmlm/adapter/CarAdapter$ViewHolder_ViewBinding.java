/*
 * Looks up the four views of a shop row in the cart and stores them in the row holder's fields,
 * then clears those fields again on unbind.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.baselibrary.view.MyListView;
import com.dorrivik.zmlm.R;

public class CarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarAdapter.ViewHolder target;

  public CarAdapter$ViewHolder_ViewBinding(CarAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the row
    // layout or the view has another type.
    target.ivSelectShop = Utils.findRequiredViewAsType(source, R.id.ivSelectShop, "field 'ivSelectShop'", ImageView.class);
    target.tvSname = Utils.findRequiredViewAsType(source, R.id.tvSname, "field 'tvSname'", TextView.class);
    target.llShop = Utils.findRequiredViewAsType(source, R.id.llShop, "field 'llShop'", LinearLayout.class);
    target.lvGoods = Utils.findRequiredViewAsType(source, R.id.lvGoods, "field 'lvGoods'", MyListView.class);
  }

  @Override
  public void unbind() {
    CarAdapter.ViewHolder target = this.target;
    // Unbinding a second time throws, because the first call nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSelectShop = null;
    target.tvSname = null;
    target.llShop = null;
    target.lvGoods = null;
  }
}
