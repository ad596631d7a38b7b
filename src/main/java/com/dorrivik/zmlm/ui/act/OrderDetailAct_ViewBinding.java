/*
 * Looks up every view the order-detail screen needs by resource id, casts it to the declared type
 * and stores it in the matching field of an OrderDetailAct. Unbinding clears those same fields
 * again. The single-argument constructor searches from the window's decor view, so it must run
 * after the activity has set its content view, or the required lookups fail. Each binding may be
 * unbound at most once, and after unbind the activity's view fields are null and must not be
 * touched.
 */
package com.dorrivik.zmlm.ui.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aesion.snapupdowntimerview.SnapUpCountDownTimerView;
import com.dorrivik.zmlm.R;

public class OrderDetailAct_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind knows which activity to clear. It is nulled on the first unbind, which is
   * how a second call is detected.
   */
  private OrderDetailAct target;

  /**
   * Uses the whole window as the search root, so every view in the activity's content is
   * reachable.
   */
  public OrderDetailAct_ViewBinding(OrderDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view whose subtree contains all the ids below. It is not stored; only target
   * is.
   */
  public OrderDetailAct_ViewBinding(OrderDetailAct target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent under source or the view is not of the given
    // class, findRequiredViewAsType throws, and the quoted field name in the exception message
    // identifies which binding failed.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
    target.tvLxkf = Utils.findRequiredViewAsType(source, R.id.tvLxkf, "field 'tvLxkf'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tvUserInfo, "field 'tvUserInfo'", TextView.class);
    target.tvSname = Utils.findRequiredViewAsType(source, R.id.tvSname, "field 'tvSname'", TextView.class);
    target.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tvMoney2, "field 'tvMoney2'", TextView.class);
    target.tvMoney3 = Utils.findRequiredViewAsType(source, R.id.tvMoney3, "field 'tvMoney3'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
    target.tvOrdernum = Utils.findRequiredViewAsType(source, R.id.tvOrdernum, "field 'tvOrdernum'", TextView.class);
    target.tvAdtime = Utils.findRequiredViewAsType(source, R.id.tvAdtime, "field 'tvAdtime'", TextView.class);
    target.tvPaytime = Utils.findRequiredViewAsType(source, R.id.tvPaytime, "field 'tvPaytime'", TextView.class);
    target.llPayTime = Utils.findRequiredViewAsType(source, R.id.llPayTime, "field 'llPayTime'", LinearLayout.class);
    target.tvSendtime = Utils.findRequiredViewAsType(source, R.id.tvSendtime, "field 'tvSendtime'", TextView.class);
    target.llSendTime = Utils.findRequiredViewAsType(source, R.id.llSendTime, "field 'llSendTime'", LinearLayout.class);
    target.tvShtime = Utils.findRequiredViewAsType(source, R.id.tvShtime, "field 'tvShtime'", TextView.class);
    target.llShtime = Utils.findRequiredViewAsType(source, R.id.llShtime, "field 'llShtime'", LinearLayout.class);
    target.tvPjtime = Utils.findRequiredViewAsType(source, R.id.tvPjtime, "field 'tvPjtime'", TextView.class);
    target.llPjtime = Utils.findRequiredViewAsType(source, R.id.llPjtime, "field 'llPjtime'", LinearLayout.class);
    target.tvQxtime = Utils.findRequiredViewAsType(source, R.id.tvQxtime, "field 'tvQxtime'", TextView.class);
    target.llQxtime = Utils.findRequiredViewAsType(source, R.id.llQxtime, "field 'llQxtime'", LinearLayout.class);
    // Bound as the library's SnapUpCountDownTimerView, so the layout element with this id must be
    // that class or a subclass.
    target.countDownTimerView = Utils.findRequiredViewAsType(source, R.id.countDownTimerView, "field 'countDownTimerView'", SnapUpCountDownTimerView.class);
    target.tvQx = Utils.findRequiredViewAsType(source, R.id.tvQx, "field 'tvQx'", TextView.class);
    target.tvSh = Utils.findRequiredViewAsType(source, R.id.tvSh, "field 'tvSh'", TextView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.llMoney, "field 'llMoney'", LinearLayout.class);
    target.llPayType = Utils.findRequiredViewAsType(source, R.id.llPayType, "field 'llPayType'", LinearLayout.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderDetailAct target = this.target;
    // A second unbind is treated as a programming error and throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding itself no longer
    // keeps the activity reachable.
    this.target = null;

    // Every field set in the constructor is reset to null, so the views do not outlive the layout.
    // Any field added to the constructor needs a matching line here.
    target.ivBack = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.rvGoods = null;
    target.tvLxkf = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvState = null;
    target.tvUserInfo = null;
    target.tvSname = null;
    target.tvMoney2 = null;
    target.tvMoney3 = null;
    target.tvPayType = null;
    target.tvRemarks = null;
    target.tvOrdernum = null;
    target.tvAdtime = null;
    target.tvPaytime = null;
    target.llPayTime = null;
    target.tvSendtime = null;
    target.llSendTime = null;
    target.tvShtime = null;
    target.llShtime = null;
    target.tvPjtime = null;
    target.llPjtime = null;
    target.tvQxtime = null;
    target.llQxtime = null;
    target.countDownTimerView = null;
    target.tvQx = null;
    target.tvSh = null;
    target.llMoney = null;
    target.llPayType = null;
    target.ivState = null;
  }
}
