/*
 * Binds RechargeFra's view fields to views in the inflated layout and releases them again. The
 * constructor looks each field up by id in source and casts it to the field's type. unbind sets
 * the same fields to null. RechargeFra keeps the returned Unbinder and calls it in onDestroyView.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class RechargeFra_ViewBinding implements Unbinder {
  private RechargeFra target;

  public RechargeFra_ViewBinding(RechargeFra target, View source) {
    this.target = target;

    // Each lookup throws with the field named in its message when the id is missing or the view
    // has another type.
    target.rvMoney = Utils.findRequiredViewAsType(source, R.id.rvMoney, "field 'rvMoney'", RecyclerView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.cbBalance = Utils.findRequiredViewAsType(source, R.id.cb_Balance, "field 'cbBalance'", CheckBox.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.llBalance, "field 'llBalance'", LinearLayout.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_Alipay, "field 'cbAlipay'", CheckBox.class);
    target.cbWeChat = Utils.findRequiredViewAsType(source, R.id.cb_WeChat, "field 'cbWeChat'", CheckBox.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", EditText.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tvCharge, "field 'tvCharge'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeFra target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMoney = null;
    target.tvBalance = null;
    target.cbBalance = null;
    target.llBalance = null;
    target.cbAlipay = null;
    target.cbWeChat = null;
    target.etMoney = null;
    target.tvCharge = null;
  }
}
