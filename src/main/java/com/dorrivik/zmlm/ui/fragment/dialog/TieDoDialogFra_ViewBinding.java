/*
 * Connects TieDoDialogFra's twelve annotated view fields to views found by id in the inflated
 * layout and clears them again in unbind. The constructor fills the fields on the target; unbind
 * drops both the target reference and every field.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class TieDoDialogFra_ViewBinding implements Unbinder {
  private TieDoDialogFra target;

  /**
   * findRequiredViewAsType fails when an id is absent or of another type, with the quoted field
   * name used in the error message.
   */
  public TieDoDialogFra_ViewBinding(TieDoDialogFra target, View source) {
    this.target = target;

    target.llWx = Utils.findRequiredViewAsType(source, R.id.llWx, "field 'llWx'", LinearLayout.class);
    target.llQQ = Utils.findRequiredViewAsType(source, R.id.llQQ, "field 'llQQ'", LinearLayout.class);
    target.llPyq = Utils.findRequiredViewAsType(source, R.id.llPyq, "field 'llPyq'", LinearLayout.class);
    target.llZd = Utils.findRequiredViewAsType(source, R.id.llZd, "field 'llZd'", LinearLayout.class);
    target.llSwgg = Utils.findRequiredViewAsType(source, R.id.llSwgg, "field 'llSwgg'", LinearLayout.class);
    target.llSwjx = Utils.findRequiredViewAsType(source, R.id.llSwjx, "field 'llSwjx'", LinearLayout.class);
    target.llYdfl = Utils.findRequiredViewAsType(source, R.id.llYdfl, "field 'llYdfl'", LinearLayout.class);
    target.llJb = Utils.findRequiredViewAsType(source, R.id.llJb, "field 'llJb'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvZd = Utils.findRequiredViewAsType(source, R.id.tvZd, "field 'tvZd'", TextView.class);
    target.tvSwgg = Utils.findRequiredViewAsType(source, R.id.tvSwgg, "field 'tvSwgg'", TextView.class);
    target.tvSwjx = Utils.findRequiredViewAsType(source, R.id.tvSwjx, "field 'tvSwjx'", TextView.class);
  }

  @Override
  public void unbind() {
    TieDoDialogFra target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the destroyed views be garbage-collected while the fragment instance
    // lives on.
    target.llWx = null;
    target.llQQ = null;
    target.llPyq = null;
    target.llZd = null;
    target.llSwgg = null;
    target.llSwjx = null;
    target.llYdfl = null;
    target.llJb = null;
    target.tvCancel = null;
    target.tvZd = null;
    target.tvSwgg = null;
    target.tvSwjx = null;
  }
}
