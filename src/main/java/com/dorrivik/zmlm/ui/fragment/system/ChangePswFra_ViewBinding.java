/*
 * Connects the four view fields of ChangePswFra to views in its layout and clears them again. The
 * constructor throws if an id is missing or the view has the wrong type; unbind nulls each field
 * and throws if the bindings were already cleared.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class ChangePswFra_ViewBinding implements Unbinder {
  private ChangePswFra target;

  public ChangePswFra_ViewBinding(ChangePswFra target, View source) {
    this.target = target;

    target.etPsw = Utils.findRequiredViewAsType(source, R.id.etPsw, "field 'etPsw'", EditText.class);
    target.etNewPsw = Utils.findRequiredViewAsType(source, R.id.etNewPsw, "field 'etNewPsw'", EditText.class);
    target.etNewPsw2 = Utils.findRequiredViewAsType(source, R.id.etNewPsw2, "field 'etNewPsw2'", EditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePswFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields makes any second unbind fail the null check
    // above.
    this.target = null;

    target.etPsw = null;
    target.etNewPsw = null;
    target.etNewPsw2 = null;
    target.tvConfirm = null;
  }
}
