/*
 * Connects the AddGoodsFra view fields to their views in the inflated layout. The constructor
 * looks up each of the thirteen ids and casts the view to its field type; ButterKnife's
 * findRequiredViewAsType throws, with the field name in the message, if a view is missing or has
 * the wrong type. unbind nulls those same fields so the fragment holds no views after teardown.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.baselibrary.html.RichEditText;
import com.dorrivik.zmlm.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AddGoodsFra_ViewBinding implements Unbinder {
  private AddGoodsFra target;

  /**
   * Source is the root view that AddGoodsFra passes to ButterKnife.bind. All fields are set here,
   * before initView uses them.
   */
  public AddGoodsFra_ViewBinding(AddGoodsFra target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", RoundedImageView.class);
    target.llImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'llImage'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.tvClassifyName = Utils.findRequiredViewAsType(source, R.id.tvClassifyName, "field 'tvClassifyName'", TextView.class);
    target.tvSpsx = Utils.findRequiredViewAsType(source, R.id.tvSpsx, "field 'tvSpsx'", TextView.class);
    target.llSpsx = Utils.findRequiredViewAsType(source, R.id.llSpsx, "field 'llSpsx'", LinearLayout.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", EditText.class);
    target.etStock = Utils.findRequiredViewAsType(source, R.id.etStock, "field 'etStock'", EditText.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
    target.ivAddWebImage = Utils.findRequiredViewAsType(source, R.id.ivAddWebImage, "field 'ivAddWebImage'", TextView.class);
    target.richEditText = Utils.findRequiredViewAsType(source, R.id.richEditText, "field 'richEditText'", RichEditText.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    target.tvUp = Utils.findRequiredViewAsType(source, R.id.tvUp, "field 'tvUp'", TextView.class);
  }

  @Override
  public void unbind() {
    AddGoodsFra target = this.target;
    // A second unbind throws, because the first one clears target; each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.llImage = null;
    target.etName = null;
    target.tvClassifyName = null;
    target.tvSpsx = null;
    target.llSpsx = null;
    target.etPrice = null;
    target.etStock = null;
    target.rvImages = null;
    target.ivAddWebImage = null;
    target.richEditText = null;
    target.tvSave = null;
    target.tvUp = null;
  }
}
