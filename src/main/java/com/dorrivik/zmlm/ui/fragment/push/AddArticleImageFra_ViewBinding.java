/*
 * Generated ButterKnife binding that looks up the five annotated views of AddArticleImageFra by id
 * and assigns them to its fields, then clears them in unbind.
 */
package com.dorrivik.zmlm.ui.fragment.push;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AddArticleImageFra_ViewBinding implements Unbinder {
  private AddArticleImageFra target;

  public AddArticleImageFra_ViewBinding(AddArticleImageFra target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has another type, so
    // binding fails immediately.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", RoundedImageView.class);
    target.llSelectBk = Utils.findRequiredViewAsType(source, R.id.llSelectBk, "field 'llSelectBk'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.flAddImage = Utils.findRequiredViewAsType(source, R.id.flAddImage, "field 'flAddImage'", FrameLayout.class);
    target.llMc = Utils.findRequiredViewAsType(source, R.id.llMc, "field 'llMc'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddArticleImageFra target = this.target;
    // A second unbind throws instead of silently passing, because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.llSelectBk = null;
    target.rv = null;
    target.flAddImage = null;
    target.llMc = null;
  }
}
