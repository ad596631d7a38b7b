/*
 * Binds VersionFra's three TextView fields to their ids in the given root view and clears them on
 * unbind. Each lookup requires the id to exist with the TextView type. A second call to unbind
 * throws IllegalStateException because target is already null.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class VersionFra_ViewBinding implements Unbinder {
  private VersionFra target;

  @UiThread
  public VersionFra_ViewBinding(VersionFra target, View source) {
    this.target = target;

    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tvVersionCode, "field 'tvVersionCode'", TextView.class);
    target.tvUpDate = Utils.findRequiredViewAsType(source, R.id.tvUpDate, "field 'tvUpDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.tvVersionCode = null;
    target.tvUpDate = null;
  }
}
