/*
 * Looks up each of the six views of ZzxxDialogFra by id in the inflated layout and assigns it to
 * the matching field. unbind sets those fields back to null, and the target can be cleared only
 * once.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class ZzxxDialogFra_ViewBinding implements Unbinder {
  private ZzxxDialogFra target;

  public ZzxxDialogFra_ViewBinding(ZzxxDialogFra target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.tvChangePhone = Utils.findRequiredViewAsType(source, R.id.tvChangePhone, "field 'tvChangePhone'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    target.ivHeadimg = Utils.findRequiredViewAsType(source, R.id.ivHeadimg, "field 'ivHeadimg'", ImageView.class);
    target.etCreatorName = Utils.findRequiredViewAsType(source, R.id.etCreatorName, "field 'etCreatorName'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.etJianJie = Utils.findRequiredViewAsType(source, R.id.etJianJie, "field 'etJianJie'", EditText.class);
  }

  @Override
  public void unbind() {
    ZzxxDialogFra target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChangePhone = null;
    target.tvSave = null;
    target.ivHeadimg = null;
    target.etCreatorName = null;
    target.tvPhone = null;
    target.etJianJie = null;
  }
}
