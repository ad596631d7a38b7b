/*
 * Wires ShareDialogFra's four view fields to views looked up by ID in the inflated layout, and
 * clears them again on unbind. The constructor fails if a view is missing or of the wrong type. A
 * second unbind call throws, because target is already null.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class ShareDialogFra_ViewBinding implements Unbinder {
  private ShareDialogFra target;

  public ShareDialogFra_ViewBinding(ShareDialogFra target, View source) {
    this.target = target;

    target.llWx = Utils.findRequiredViewAsType(source, R.id.llWx, "field 'llWx'", LinearLayout.class);
    target.llQQ = Utils.findRequiredViewAsType(source, R.id.llQQ, "field 'llQQ'", LinearLayout.class);
    target.llPyq = Utils.findRequiredViewAsType(source, R.id.llPyq, "field 'llPyq'", LinearLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareDialogFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first lets the check above detect a repeated unbind.
    this.target = null;

    target.llWx = null;
    target.llQQ = null;
    target.llPyq = null;
    target.tvCancel = null;
  }
}
