/*
 * Binds OrderDetailFra's view fields to the views in its inflated layout. The constructor looks up
 * each view by id in source, checks it against the expected class and assigns it to the matching
 * field on the fragment, failing at once if any required view is missing or of the wrong type.
 * unbind is the counterpart: it may run only once per binding and sets every one of those fields
 * back to null so the fragment no longer refers to its old views. The instance is created when the
 * fragment is bound and its unbind is expected when the fragment's view goes away.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aesion.snapupdowntimerview.SnapUpCountDownTimerView;
import com.dorrivik.zmlm.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderDetailFra_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private OrderDetailFra target;

  public OrderDetailFra_ViewBinding(OrderDetailFra target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name appears in that error.
    target.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    // The layout must declare this view as SnapUpCountDownTimerView, or the class check fails
    // while binding.
    target.countDownTimerView = Utils.findRequiredViewAsType(source, R.id.countDownTimerView, "field 'countDownTimerView'", SnapUpCountDownTimerView.class);
    target.tvQx = Utils.findRequiredViewAsType(source, R.id.tvQx, "field 'tvQx'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tvUserInfo, "field 'tvUserInfo'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    target.tvSname = Utils.findRequiredViewAsType(source, R.id.tvSname, "field 'tvSname'", TextView.class);
    // rvGoods must be a RecyclerView in the layout, since the cast is checked here rather than
    // later.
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
    // The shop logo view must be a CircleImageView from the circleimageview library for this
    // lookup to succeed.
    target.ivShopLogo = Utils.findRequiredViewAsType(source, R.id.ivShopLogo, "field 'ivShopLogo'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    OrderDetailFra target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binding no longer reaches the fragment and any later
    // unbind fails the check above.
    this.target = null;

    // Every field assigned in the constructor is cleared here, in the same order, so a field added
    // to one list must be added to the other.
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
    target.ivShopLogo = null;
  }
}
