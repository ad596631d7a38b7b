/*
 * Connects SjgkDetailFra's view fields to the inflated layout by id and releases them. The
 * constructor assigns each field from source with a type check, and unbind sets the same fields to
 * null so the fragment stops holding those views. SjgkDetailFra keeps the Unbinder returned by
 * ButterKnife.bind.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class SjgkDetailFra_ViewBinding implements Unbinder {
  private SjgkDetailFra target;

  public SjgkDetailFra_ViewBinding(SjgkDetailFra target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes the lookup throw with the field named in the
    // message.
    target.tvordernum = Utils.findRequiredViewAsType(source, R.id.tvordernum, "field 'tvordernum'", TextView.class);
    target.tvname = Utils.findRequiredViewAsType(source, R.id.tvname, "field 'tvname'", TextView.class);
    target.tvphone = Utils.findRequiredViewAsType(source, R.id.tvphone, "field 'tvphone'", TextView.class);
    target.tvadtime = Utils.findRequiredViewAsType(source, R.id.tvadtime, "field 'tvadtime'", TextView.class);
    target.tvmessage = Utils.findRequiredViewAsType(source, R.id.tvmessage, "field 'tvmessage'", TextView.class);
    target.tvImage = Utils.findRequiredViewAsType(source, R.id.tvImage, "field 'tvImage'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    SjgkDetailFra target = this.target;
    // The first unbind clears target, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvordernum = null;
    target.tvname = null;
    target.tvphone = null;
    target.tvadtime = null;
    target.tvmessage = null;
    target.tvImage = null;
    target.ivImage = null;
  }
}
