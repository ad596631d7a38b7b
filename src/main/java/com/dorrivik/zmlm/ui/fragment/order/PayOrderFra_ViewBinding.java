/*
 * Links PayOrderFra's annotated view fields to the inflated layout and clears them again. The
 * constructor assigns each view by its id, and unbind() sets them back to null so the fragment
 * holds no views once its view is destroyed.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class PayOrderFra_ViewBinding implements Unbinder {
  private PayOrderFra target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or has a different view
   * type. The message names the field, so a mismatch fails at bind time.
   */
  public PayOrderFra_ViewBinding(PayOrderFra target, View source) {
    this.target = target;

    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tvCharge, "field 'tvCharge'", TextView.class);
    target.cbBalance = Utils.findRequiredViewAsType(source, R.id.cb_Balance, "field 'cbBalance'", CheckBox.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.llBalance, "field 'llBalance'", LinearLayout.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_Alipay, "field 'cbAlipay'", CheckBox.class);
    target.cbWeChat = Utils.findRequiredViewAsType(source, R.id.cb_WeChat, "field 'cbWeChat'", CheckBox.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tvPay, "field 'tvPay'", TextView.class);
    target.cbJf = Utils.findRequiredViewAsType(source, R.id.cb_Jf, "field 'cbJf'", CheckBox.class);
    target.tvJf = Utils.findRequiredViewAsType(source, R.id.tvJf, "field 'tvJf'", TextView.class);
  }

  /**
   * It can run only once: the first call clears target, and a second call throws.
   */
  @Override
  public void unbind() {
    PayOrderFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoney = null;
    target.tvBalance = null;
    target.tvCharge = null;
    target.cbBalance = null;
    target.llBalance = null;
    target.cbAlipay = null;
    target.cbWeChat = null;
    target.tvPay = null;
    target.cbJf = null;
    target.tvJf = null;
  }
}
