/*
 * Binds the order-detail screen's views to the fields of a ShopOrderDetailFra and later releases
 * them. The constructor looks up each view by id inside the given root view and assigns it, cast
 * to its expected type, to the matching field on the target. unbind() reverses this by setting
 * every one of those fields to null. It can run only once, because the stored target reference
 * doubles as the "still bound" flag. Construction must therefore come before the fragment touches
 * any of these fields, and unbind() must come after its last use of them.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aesion.snapupdowntimerview.SnapUpCountDownTimerView;
import com.dorrivik.zmlm.R;

/**
 * Keeps the fragment it filled so unbind() can later clear the same fields.
 */
public class ShopOrderDetailFra_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind() sets it to null, and a second call detects
   * that.
   */
  private ShopOrderDetailFra target;

  /**
   * The source must be the inflated root containing every listed id. A missing id, or a view of
   * another class, makes the lookup throw, and the quoted field name in the message identifies
   * which one failed.
   */
  public ShopOrderDetailFra_ViewBinding(ShopOrderDetailFra target, View source) {
    this.target = target;

    target.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    // The countdown widget comes from an external timer library and must appear in the layout as
    // that exact class for the typed lookup to succeed.
    target.countDownTimerView = Utils.findRequiredViewAsType(source, R.id.countDownTimerView, "field 'countDownTimerView'", SnapUpCountDownTimerView.class);
    target.tvQx = Utils.findRequiredViewAsType(source, R.id.tvQx, "field 'tvQx'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tvUserInfo, "field 'tvUserInfo'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    target.tvSname = Utils.findRequiredViewAsType(source, R.id.tvSname, "field 'tvSname'", TextView.class);
    // The goods list is bound only as a RecyclerView here; its adapter and layout manager have to
    // be set by the fragment itself.
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
    target.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tvMoney2, "field 'tvMoney2'", TextView.class);
    target.tvMoney3 = Utils.findRequiredViewAsType(source, R.id.tvMoney3, "field 'tvMoney3'", TextView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.llMoney, "field 'llMoney'", LinearLayout.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
    target.llPayType = Utils.findRequiredViewAsType(source, R.id.llPayType, "field 'llPayType'", LinearLayout.class);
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
    target.tvLxkf = Utils.findRequiredViewAsType(source, R.id.tvLxkf, "field 'tvLxkf'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local so the fields can be nulled through it after the shared
    // reference is cleared.
    ShopOrderDetailFra target = this.target;
    // Calling unbind() twice fails fast here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the binding as finished before any view field is released.
    this.target = null;

    // Nulling each field drops the fragment's references to the old view tree, so those views can
    // be freed once the view is gone; any later use of a field must expect null.
    target.ivState = null;
    target.tvState = null;
    target.countDownTimerView = null;
    target.tvQx = null;
    target.tvUserInfo = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.tvSname = null;
    target.rvGoods = null;
    target.tvMoney2 = null;
    target.tvMoney3 = null;
    target.llMoney = null;
    target.tvPayType = null;
    target.llPayType = null;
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
    target.tvLxkf = null;
    target.tvLeft = null;
    target.tvRight = null;
  }
}
