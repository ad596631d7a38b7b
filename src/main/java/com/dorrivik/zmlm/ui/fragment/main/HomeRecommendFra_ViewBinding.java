/*
 * Connects HomeRecommendFra's view fields to the views of an inflated layout and later clears
 * them.
 */
package com.dorrivik.zmlm.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dorrivik.zmlm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the fragment between binding and unbind; target is null once cleared.
 */
public class HomeRecommendFra_ViewBinding implements Unbinder {
  private HomeRecommendFra target;

  /**
   * Looks up each view by id under source and checks its class; the quoted field name is used in
   * the error if a view is missing or of the wrong type.
   */
  public HomeRecommendFra_ViewBinding(HomeRecommendFra target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.flPhb = Utils.findRequiredViewAsType(source, R.id.flPhb, "field 'flPhb'", FrameLayout.class);
    target.flJxfl = Utils.findRequiredViewAsType(source, R.id.flJxfl, "field 'flJxfl'", FrameLayout.class);
    target.tvChangeCnxh = Utils.findRequiredViewAsType(source, R.id.tvChangeCnxh, "field 'tvChangeCnxh'", TextView.class);
    target.rvCnxh = Utils.findRequiredViewAsType(source, R.id.rvCnxh, "field 'rvCnxh'", RecyclerView.class);
    target.tvChangeZjgx = Utils.findRequiredViewAsType(source, R.id.tvChangeZjgx, "field 'tvChangeZjgx'", TextView.class);
    target.rvZjgx = Utils.findRequiredViewAsType(source, R.id.rvZjgx, "field 'rvZjgx'", RecyclerView.class);
    target.rvZshy = Utils.findRequiredViewAsType(source, R.id.rvZshy, "field 'rvZshy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendFra target = this.target;
    // A second unbind throws, because target is cleared on the first call; the fields are then
    // nulled so the fragment holds no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.refreshLayout = null;
    target.flPhb = null;
    target.flJxfl = null;
    target.tvChangeCnxh = null;
    target.rvCnxh = null;
    target.tvChangeZjgx = null;
    target.rvZjgx = null;
    target.rvZshy = null;
  }
}
