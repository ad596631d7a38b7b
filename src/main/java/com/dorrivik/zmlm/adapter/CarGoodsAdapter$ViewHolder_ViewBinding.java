/*
 * Finds the seven views of one goods row in the cart (check mark, rounded picture, name, price,
 * minus, count and plus) and assigns them to the row holder, clearing them on unbind.
 */
package com.dorrivik.zmlm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class CarGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarGoodsAdapter.ViewHolder target;

  public CarGoodsAdapter$ViewHolder_ViewBinding(CarGoodsAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the affected field, so
    // the row layout must contain all seven.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    // The picture slot must be a RoundedImageView, not a plain ImageView.
    target.ivpicture = Utils.findRequiredViewAsType(source, R.id.ivpicture, "field 'ivpicture'", RoundedImageView.class);
    target.tvproductname = Utils.findRequiredViewAsType(source, R.id.tvproductname, "field 'tvproductname'", TextView.class);
    target.tvprice = Utils.findRequiredViewAsType(source, R.id.tvprice, "field 'tvprice'", TextView.class);
    target.ivReduce = Utils.findRequiredViewAsType(source, R.id.ivReduce, "field 'ivReduce'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.ivSelect = null;
    target.ivpicture = null;
    target.tvproductname = null;
    target.tvprice = null;
    target.ivReduce = null;
    target.tvNum = null;
    target.ivAdd = null;
  }
}
