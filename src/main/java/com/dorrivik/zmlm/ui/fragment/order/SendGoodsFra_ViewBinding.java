/*
 * ButterKnife view binding for SendGoodsFra: the constructor looks up each field's view by id in
 * the inflated layout, and unbind sets those fields back to null.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class SendGoodsFra_ViewBinding implements Unbinder {
  private SendGoodsFra target;

  @UiThread
  public SendGoodsFra_ViewBinding(SendGoodsFra target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, during binding, not later when the
    // field is used.
    target.tvusername = Utils.findRequiredViewAsType(source, R.id.tvusername, "field 'tvusername'", TextView.class);
    target.tvuserphone = Utils.findRequiredViewAsType(source, R.id.tvuserphone, "field 'tvuserphone'", TextView.class);
    target.tvaddress = Utils.findRequiredViewAsType(source, R.id.tvaddress, "field 'tvaddress'", TextView.class);
    target.tvLogisticstype = Utils.findRequiredViewAsType(source, R.id.tvLogisticstype, "field 'tvLogisticstype'", TextView.class);
    target.etlogisticsnum = Utils.findRequiredViewAsType(source, R.id.etlogisticsnum, "field 'etlogisticsnum'", EditText.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendGoodsFra target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvusername = null;
    target.tvuserphone = null;
    target.tvaddress = null;
    target.tvLogisticstype = null;
    target.etlogisticsnum = null;
    target.tvSubmit = null;
  }
}
