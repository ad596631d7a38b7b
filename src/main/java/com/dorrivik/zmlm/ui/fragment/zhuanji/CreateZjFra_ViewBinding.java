/*
 * ButterKnife binding behind the ButterKnife.bind call in CreateZjFra.onCreateView. The
 * constructor looks up each layout id in the inflated root and assigns the view, cast to its type,
 * to the matching fragment field; unbind nulls every one of those fields. A lookup fails with an
 * error naming the field when a view is missing or has the wrong type, and unbind can run only
 * once.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class CreateZjFra_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CreateZjFra target;

  @UiThread
  public CreateZjFra_ViewBinding(CreateZjFra target, View source) {
    this.target = target;

    // Each id must exist in the inflated view with the given widget type; the quoted string names
    // the field in the failure message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.tvClassifyName = Utils.findRequiredViewAsType(source, R.id.tvClassifyName, "field 'tvClassifyName'", TextView.class);
    target.tvYuyan = Utils.findRequiredViewAsType(source, R.id.tvYuyan, "field 'tvYuyan'", TextView.class);
    target.rbWay1 = Utils.findRequiredViewAsType(source, R.id.rbWay1, "field 'rbWay1'", RadioButton.class);
    target.rbWay2 = Utils.findRequiredViewAsType(source, R.id.rbWay2, "field 'rbWay2'", RadioButton.class);
    target.etFreeChapter = Utils.findRequiredViewAsType(source, R.id.etFreeChapter, "field 'etFreeChapter'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvSelectKeyword = Utils.findRequiredViewAsType(source, R.id.tvSelectKeyword, "field 'tvSelectKeyword'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'tvGoodsName'", TextView.class);
    target.rgWay = Utils.findRequiredViewAsType(source, R.id.rgWay, "field 'rgWay'", RadioGroup.class);
    target.etChapterPrice = Utils.findRequiredViewAsType(source, R.id.etChapterPrice, "field 'etChapterPrice'", EditText.class);
    target.llWay1 = Utils.findRequiredViewAsType(source, R.id.llWay1, "field 'llWay1'", LinearLayout.class);
    target.llImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'llImage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateZjFra target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views from a layout that is no longer
    // in use.
    target.ivCover = null;
    target.etName = null;
    target.tvClassifyName = null;
    target.tvYuyan = null;
    target.rbWay1 = null;
    target.rbWay2 = null;
    target.etFreeChapter = null;
    target.etContent = null;
    target.tvSelectKeyword = null;
    target.rv = null;
    target.tvSubmit = null;
    target.tvGoodsName = null;
    target.rgWay = null;
    target.etChapterPrice = null;
    target.llWay1 = null;
    target.llImage = null;
  }
}
