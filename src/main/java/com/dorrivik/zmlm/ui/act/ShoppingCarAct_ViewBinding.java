/*
 * Binds the ten views that ShoppingCarAct marks with @BindView: the constructor looks each id up
 * in a root view and assigns it to the activity's field, and unbind sets those fields back to
 * null. The one-argument constructor uses the window's decor view as that root, so it must run
 * after setContentView has built the layout.
 */
package com.dorrivik.zmlm.ui.act;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class ShoppingCarAct_ViewBinding implements Unbinder {
  private ShoppingCarAct target;

  public ShoppingCarAct_ViewBinding(ShoppingCarAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingCarAct_ViewBinding(ShoppingCarAct target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout or
    // is of another type, so a layout change shows up at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cbAll, "field 'cbAll'", CheckBox.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvTotalPrice, "field 'tvTotalPrice'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvManger = Utils.findRequiredViewAsType(source, R.id.tvManger, "field 'tvManger'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    ShoppingCarAct target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.cbAll = null;
    target.tvTotalPrice = null;
    target.tvBuy = null;
    target.ivBack = null;
    target.tvManger = null;
    target.tvDelete = null;
  }
}
