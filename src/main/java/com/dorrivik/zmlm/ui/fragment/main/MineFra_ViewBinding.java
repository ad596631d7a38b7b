/*
 * Binds the views of a MineFra fragment's layout onto that fragment's fields, and clears them
 * again. The constructor looks up each id under the given source view with ButterKnife's
 * Utils.findRequiredViewAsType, which fails with a message naming the field if the view is absent
 * or of the wrong class. It then stores each view on the target fragment. unbind nulls the same
 * fields and detaches the target, so the expected order is one construction followed by at most
 * one unbind.
 */
package com.dorrivik.zmlm.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFra_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private MineFra target;

  /**
   * source must be the inflated root that contains every id listed below. One missing or mistyped
   * view stops the whole binding, so a layout change must keep these ids and classes.
   */
  public MineFra_ViewBinding(MineFra target, View source) {
    this.target = target;

    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.ivSet, "field 'ivSet'", ImageView.class);
    // This field is cast to CircleImageView rather than ImageView, so the layout must declare that
    // exact view class at ivHeadimg.
    target.ivHeadimg = Utils.findRequiredViewAsType(source, R.id.ivHeadimg, "field 'ivHeadimg'", CircleImageView.class);
    target.tvnickname = Utils.findRequiredViewAsType(source, R.id.tvnickname, "field 'tvnickname'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.llInfo, "field 'llInfo'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
    target.llQb = Utils.findRequiredViewAsType(source, R.id.llQb, "field 'llQb'", LinearLayout.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
    target.llJf = Utils.findRequiredViewAsType(source, R.id.llJf, "field 'llJf'", LinearLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
    target.tvWdtsg = Utils.findRequiredViewAsType(source, R.id.tvWdtsg, "field 'tvWdtsg'", TextView.class);
    target.tvWdxx = Utils.findRequiredViewAsType(source, R.id.tvWdxx, "field 'tvWdxx'", TextView.class);
    target.tvWdsc = Utils.findRequiredViewAsType(source, R.id.tvWdsc, "field 'tvWdsc'", TextView.class);
    target.tvWdgz = Utils.findRequiredViewAsType(source, R.id.tvWdgz, "field 'tvWdgz'", TextView.class);
    target.flCwczz = Utils.findRequiredViewAsType(source, R.id.flCwczz, "field 'flCwczz'", FrameLayout.class);
    target.flCwsj = Utils.findRequiredViewAsType(source, R.id.flCwsj, "field 'flCwsj'", FrameLayout.class);
    target.flCzzx = Utils.findRequiredViewAsType(source, R.id.flCzzx, "field 'flCzzx'", FrameLayout.class);
    target.flSjzx = Utils.findRequiredViewAsType(source, R.id.flSjzx, "field 'flSjzx'", FrameLayout.class);
    target.tvAllOrder = Utils.findRequiredViewAsType(source, R.id.tvAllOrder, "field 'tvAllOrder'", TextView.class);
    target.tvDfk = Utils.findRequiredViewAsType(source, R.id.tvDfk, "field 'tvDfk'", TextView.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tvCount1, "field 'tvCount1'", TextView.class);
    target.tvDfh = Utils.findRequiredViewAsType(source, R.id.tvDfh, "field 'tvDfh'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tvCount2, "field 'tvCount2'", TextView.class);
    target.tvDsh = Utils.findRequiredViewAsType(source, R.id.tvDsh, "field 'tvDsh'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tvCount3, "field 'tvCount3'", TextView.class);
    target.tvDpj = Utils.findRequiredViewAsType(source, R.id.tvDpj, "field 'tvDpj'", TextView.class);
    target.tvCount4 = Utils.findRequiredViewAsType(source, R.id.tvCount4, "field 'tvCount4'", TextView.class);
    target.tvSh = Utils.findRequiredViewAsType(source, R.id.tvSh, "field 'tvSh'", TextView.class);
    target.tvCount5 = Utils.findRequiredViewAsType(source, R.id.tvCount5, "field 'tvCount5'", TextView.class);
    target.tvWdpj = Utils.findRequiredViewAsType(source, R.id.tvWdpj, "field 'tvWdpj'", TextView.class);
    target.tvWddz = Utils.findRequiredViewAsType(source, R.id.tvWddz, "field 'tvWddz'", TextView.class);
    target.tvLljl = Utils.findRequiredViewAsType(source, R.id.tvLljl, "field 'tvLljl'", TextView.class);
    target.tvLxkf = Utils.findRequiredViewAsType(source, R.id.tvLxkf, "field 'tvLxkf'", TextView.class);
    target.tvCjwt = Utils.findRequiredViewAsType(source, R.id.tvCjwt, "field 'tvCjwt'", TextView.class);
    target.tvGywm = Utils.findRequiredViewAsType(source, R.id.tvGywm, "field 'tvGywm'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the remaining lines can
    // still reach the fragment after this binding has dropped it.
    MineFra target = this.target;
    // Stops a repeated unbind. Without this check, a second call would fail with a
    // NullPointerException on the first field assignment instead of this clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference is cleared so the fragment keeps none of the destroyed view hierarchy.
    // Any field added to the constructor also needs a matching null here, or it would outlive its
    // views.
    target.ivMessage = null;
    target.ivSet = null;
    target.ivHeadimg = null;
    target.tvnickname = null;
    target.tvPhone = null;
    target.llInfo = null;
    target.tvMoney = null;
    target.llQb = null;
    target.tvIntegral = null;
    target.llJf = null;
    target.ivVip = null;
    target.tvWdtsg = null;
    target.tvWdxx = null;
    target.tvWdsc = null;
    target.tvWdgz = null;
    target.flCwczz = null;
    target.flCwsj = null;
    target.flCzzx = null;
    target.flSjzx = null;
    target.tvAllOrder = null;
    target.tvDfk = null;
    target.tvCount1 = null;
    target.tvDfh = null;
    target.tvCount2 = null;
    target.tvDsh = null;
    target.tvCount3 = null;
    target.tvDpj = null;
    target.tvCount4 = null;
    target.tvSh = null;
    target.tvCount5 = null;
    target.tvWdpj = null;
    target.tvWddz = null;
    target.tvLljl = null;
    target.tvLxkf = null;
    target.tvCjwt = null;
    target.tvGywm = null;
  }
}
