/*
 * Connects ShopCsDialogFra's close icon and nine text views to views found by ID in the dialog
 * layout, and clears them on unbind. findRequiredViewAsType fails, naming the quoted field, if an
 * ID is absent or the view has a different type, so the layout must contain all ten. unbind throws
 * once the bindings are gone, so it may run only once per binding; the dialog calls it from
 * onDestroyView.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class ShopCsDialogFra_ViewBinding implements Unbinder {
  private ShopCsDialogFra target;

  public ShopCsDialogFra_ViewBinding(ShopCsDialogFra target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvShuming = Utils.findRequiredViewAsType(source, R.id.tvShuming, "field 'tvShuming'", TextView.class);
    target.tvIsbn = Utils.findRequiredViewAsType(source, R.id.tvIsbn, "field 'tvIsbn'", TextView.class);
    target.tvYeshu = Utils.findRequiredViewAsType(source, R.id.tvYeshu, "field 'tvYeshu'", TextView.class);
    target.tvDingjia = Utils.findRequiredViewAsType(source, R.id.tvDingjia, "field 'tvDingjia'", TextView.class);
    target.tvChubanshe = Utils.findRequiredViewAsType(source, R.id.tvChubanshe, "field 'tvChubanshe'", TextView.class);
    target.tvZuozhe = Utils.findRequiredViewAsType(source, R.id.tvZuozhe, "field 'tvZuozhe'", TextView.class);
    target.tvYizhe = Utils.findRequiredViewAsType(source, R.id.tvYizhe, "field 'tvYizhe'", TextView.class);
    target.tvBianzhe = Utils.findRequiredViewAsType(source, R.id.tvBianzhe, "field 'tvBianzhe'", TextView.class);
    target.tvKaiben = Utils.findRequiredViewAsType(source, R.id.tvKaiben, "field 'tvKaiben'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local so its fields can still be cleared after this.target is set to
    // null.
    ShopCsDialogFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvShuming = null;
    target.tvIsbn = null;
    target.tvYeshu = null;
    target.tvDingjia = null;
    target.tvChubanshe = null;
    target.tvZuozhe = null;
    target.tvYizhe = null;
    target.tvBianzhe = null;
    target.tvKaiben = null;
  }
}
