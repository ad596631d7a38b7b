/*
 * ButterKnife view binding for RefundOrderFra: the constructor looks up each bound view in the
 * inflated layout by id and assigns it to the fragment's field, and unbind clears those fields
 * again.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

import org.angmarch.views.NiceSpinner;

public class RefundOrderFra_ViewBinding implements Unbinder {
  private RefundOrderFra target;

  @UiThread
  public RefundOrderFra_ViewBinding(RefundOrderFra target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not the
    // given type, so a layout change fails at bind time.
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
    target.rvReason = Utils.findRequiredViewAsType(source, R.id.rvReason, "field 'rvReason'", RecyclerView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", NiceSpinner.class);
    target.llIsReceive = Utils.findRequiredViewAsType(source, R.id.llIsReceive, "field 'llIsReceive'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
    target.submitTv = Utils.findRequiredViewAsType(source, R.id.submitTv, "field 'submitTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundOrderFra target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGoods = null;
    target.rvReason = null;
    target.spinner = null;
    target.llIsReceive = null;
    target.etContent = null;
    target.rvImages = null;
    target.submitTv = null;
  }
}
