/*
 * Binds the one etName EditText of EditAudioNameFra from its inflated view and nulls it on unbind;
 * a missing or wrongly typed view makes the lookup fail, and a second unbind throws.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class EditAudioNameFra_ViewBinding implements Unbinder {
  private EditAudioNameFra target;

  @UiThread
  public EditAudioNameFra_ViewBinding(EditAudioNameFra target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAudioNameFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
  }
}
