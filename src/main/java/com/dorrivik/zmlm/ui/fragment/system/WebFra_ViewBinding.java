/*
 * Binds WebFra's myWebView field to the view with id webView, which must be a MyWebView, and sets
 * the field back to null on unbind. Only the first unbind succeeds; any later call throws
 * IllegalStateException.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.baselibrary.widget.MyWebView;
import com.dorrivik.zmlm.R;

public class WebFra_ViewBinding implements Unbinder {
  private WebFra target;

  @UiThread
  public WebFra_ViewBinding(WebFra target, View source) {
    this.target = target;

    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'myWebView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
  }
}
