/*
 * Connects the layout views to UserHomeAct's fields and disconnects them again. Each lookup
 * requires the view to exist with the given type, and unbind clears the same eight fields.
 */
package com.dorrivik.zmlm.ui.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ui.view.SimpleToolbar;
import com.makeramen.roundedimageview.RoundedImageView;

public class UserHomeAct_ViewBinding implements Unbinder {
  private UserHomeAct target;

  /**
   * With no explicit root, the views are searched under the activity window's decor view.
   */
  public UserHomeAct_ViewBinding(UserHomeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or has a different view
   * type, so a layout change that drops or retypes any of these ids fails here at bind time.
   */
  public UserHomeAct_ViewBinding(UserHomeAct target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.tvCreatorName = Utils.findRequiredViewAsType(source, R.id.tvCreatorName, "field 'tvCreatorName'", TextView.class);
    target.tvCreatorFensi = Utils.findRequiredViewAsType(source, R.id.tvCreatorFensi, "field 'tvCreatorFensi'", TextView.class);
    target.tvAttend = Utils.findRequiredViewAsType(source, R.id.tvAttend, "field 'tvAttend'", TextView.class);
    target.ivCreatorHeadimg = Utils.findRequiredViewAsType(source, R.id.ivCreatorHeadimg, "field 'ivCreatorHeadimg'", RoundedImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SimpleToolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * target is cleared before the fields are, so a second unbind call throws IllegalStateException
   * instead of silently succeeding.
   */
  @Override
  public void unbind() {
    UserHomeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.tvCreatorName = null;
    target.tvCreatorFensi = null;
    target.tvAttend = null;
    target.ivCreatorHeadimg = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
