/*
 * Fills the 13 annotated view fields of a ShopInfoAct from a root view, checking each view against
 * its field's declared type. unbind sets those same 13 fields back to null. The one-argument
 * constructor roots the search at the window's decor view, so the layout must be set first.
 */
package com.dorrivik.zmlm.ui.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ui.view.ShopToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShopInfoAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what makes a repeated unbind throw.
   */
  private ShopInfoAct target;

  public ShopInfoAct_ViewBinding(ShopInfoAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopInfoAct_ViewBinding(ShopInfoAct target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, and the message names the field. The
    // toolbar lookup requires a ShopToolbar, the type on which ShopInfoAct calls setClickListener.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ShopToolbar.class);
    target.ivShopLogo = Utils.findRequiredViewAsType(source, R.id.ivShopLogo, "field 'ivShopLogo'", CircleImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvShopFensi = Utils.findRequiredViewAsType(source, R.id.tvShopFensi, "field 'tvShopFensi'", TextView.class);
    target.tvAttend = Utils.findRequiredViewAsType(source, R.id.tvAttend, "field 'tvAttend'", TextView.class);
    target.llShopInfo = Utils.findRequiredViewAsType(source, R.id.llShopInfo, "field 'llShopInfo'", LinearLayout.class);
    target.tvKaiDianTime = Utils.findRequiredViewAsType(source, R.id.tvKaiDianTime, "field 'tvKaiDianTime'", TextView.class);
    target.tvShopPhone = Utils.findRequiredViewAsType(source, R.id.tvShopPhone, "field 'tvShopPhone'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.ivPhone, "field 'ivPhone'", ImageView.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tvShopAddress, "field 'tvShopAddress'", TextView.class);
    target.tvJianJie = Utils.findRequiredViewAsType(source, R.id.tvJianJie, "field 'tvJianJie'", TextView.class);
    target.ivShopYignyezhizhao = Utils.findRequiredViewAsType(source, R.id.ivShopYignyezhizhao, "field 'ivShopYignyezhizhao'", ImageView.class);
    target.ivShopXuhezheng = Utils.findRequiredViewAsType(source, R.id.ivShopXuhezheng, "field 'ivShopXuhezheng'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShopInfoAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call throws at the check above instead of clearing
    // again.
    this.target = null;

    // Nulling every bound field releases the activity's references to its views; code that reads
    // these fields afterwards gets null.
    target.toolbar = null;
    target.ivShopLogo = null;
    target.tvShopName = null;
    target.tvShopFensi = null;
    target.tvAttend = null;
    target.llShopInfo = null;
    target.tvKaiDianTime = null;
    target.tvShopPhone = null;
    target.ivPhone = null;
    target.tvShopAddress = null;
    target.tvJianJie = null;
    target.ivShopYignyezhizhao = null;
    target.ivShopXuhezheng = null;
  }
}
