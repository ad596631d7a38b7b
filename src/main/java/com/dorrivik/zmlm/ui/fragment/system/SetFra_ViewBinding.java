/*
 * Connects SetFra's view fields to views in its inflated layout and disconnects them again. The
 * constructor looks up each id in the source view and assigns the cast result to the matching
 * field on the target. unbind sets the same fields to null and drops its reference to the target.
 * A binding can be unbound only once: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class SetFra_ViewBinding implements Unbinder {
  private SetFra target;

  @UiThread
  public SetFra_ViewBinding(SetFra target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the layout with the stated view type; the quoted
    // field name appears in the failure message. tvDlsj and switchBtnTs are bound here along with
    // the clickable rows.
    target.tvCzdlmm = Utils.findRequiredViewAsType(source, R.id.tvCzdlmm, "field 'tvCzdlmm'", TextView.class);
    target.tvCzzfmm = Utils.findRequiredViewAsType(source, R.id.tvCzzfmm, "field 'tvCzzfmm'", TextView.class);
    target.tvChangePhone = Utils.findRequiredViewAsType(source, R.id.tvChangePhone, "field 'tvChangePhone'", TextView.class);
    target.tvYjfk = Utils.findRequiredViewAsType(source, R.id.tvYjfk, "field 'tvYjfk'", TextView.class);
    target.tvQchc = Utils.findRequiredViewAsType(source, R.id.tvQchc, "field 'tvQchc'", TextView.class);
    target.tvBbgx = Utils.findRequiredViewAsType(source, R.id.tvBbgx, "field 'tvBbgx'", TextView.class);
    target.tvYszc = Utils.findRequiredViewAsType(source, R.id.tvYszc, "field 'tvYszc'", TextView.class);
    target.tvYhxy = Utils.findRequiredViewAsType(source, R.id.tvYhxy, "field 'tvYhxy'", TextView.class);
    target.tvZxzh = Utils.findRequiredViewAsType(source, R.id.tvZxzh, "field 'tvZxzh'", TextView.class);
    target.tvDlsj = Utils.findRequiredViewAsType(source, R.id.tvDlsj, "field 'tvDlsj'", TextView.class);
    target.tvTcdl = Utils.findRequiredViewAsType(source, R.id.tvTcdl, "field 'tvTcdl'", TextView.class);
    target.switchBtnTs = Utils.findRequiredViewAsType(source, R.id.switchBtnTs, "field 'switchBtnTs'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are set to null, so a repeated unbind throws instead of
    // running again.
    this.target = null;

    target.tvCzdlmm = null;
    target.tvCzzfmm = null;
    target.tvChangePhone = null;
    target.tvYjfk = null;
    target.tvQchc = null;
    target.tvBbgx = null;
    target.tvYszc = null;
    target.tvYhxy = null;
    target.tvZxzh = null;
    target.tvDlsj = null;
    target.tvTcdl = null;
    target.switchBtnTs = null;
  }
}
