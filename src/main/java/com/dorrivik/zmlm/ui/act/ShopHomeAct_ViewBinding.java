/*
 * Fills each view field of a ShopHomeAct from a given root view and later clears them. The
 * two-argument constructor looks up 26 views by resource id, checks each against the field's
 * declared type and stores it on the target. unbind then drops the target reference and sets the
 * same 26 fields back to null. Construction must come after the activity's layout is set, and
 * unbind can succeed only once per binding object.
 */
package com.dorrivik.zmlm.ui.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShopHomeAct_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; its null value afterwards is what marks the binding
   * as already released.
   */
  private ShopHomeAct target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every lookup below fails.
   */
  public ShopHomeAct_ViewBinding(ShopHomeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopHomeAct_ViewBinding(ShopHomeAct target, View source) {
    this.target = target;

    // Each lookup throws if no view with this id exists under source or if the view is not of the
    // requested class, and the quoted field name goes into that error message. The exception
    // aborts the constructor, so the fields after a failing one stay unset.
    target.ivShopLogo = Utils.findRequiredViewAsType(source, R.id.ivShopLogo, "field 'ivShopLogo'", CircleImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tvShopName, "field 'tvShopName'", TextView.class);
    target.tvShopPhone = Utils.findRequiredViewAsType(source, R.id.tvShopPhone, "field 'tvShopPhone'", TextView.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", LinearLayout.class);
    target.tvShopFensi = Utils.findRequiredViewAsType(source, R.id.tvShopFensi, "field 'tvShopFensi'", TextView.class);
    target.tvShopHaoping = Utils.findRequiredViewAsType(source, R.id.tvShopHaoping, "field 'tvShopHaoping'", TextView.class);
    target.tvShopXiaoliang = Utils.findRequiredViewAsType(source, R.id.tvShopXiaoliang, "field 'tvShopXiaoliang'", TextView.class);
    target.tvQb = Utils.findRequiredViewAsType(source, R.id.tvQb, "field 'tvQb'", TextView.class);
    target.tvShouruJinri = Utils.findRequiredViewAsType(source, R.id.tvShouruJinri, "field 'tvShouruJinri'", TextView.class);
    target.tvShouruDongjie = Utils.findRequiredViewAsType(source, R.id.tvShouruDongjie, "field 'tvShouruDongjie'", TextView.class);
    target.tvShouruSum = Utils.findRequiredViewAsType(source, R.id.tvShouruSum, "field 'tvShouruSum'", TextView.class);
    target.tvGoodsManager = Utils.findRequiredViewAsType(source, R.id.tvGoodsManager, "field 'tvGoodsManager'", TextView.class);
    target.tvAddGoods = Utils.findRequiredViewAsType(source, R.id.tvAddGoods, "field 'tvAddGoods'", TextView.class);
    target.tvSppj = Utils.findRequiredViewAsType(source, R.id.tvSppj, "field 'tvSppj'", TextView.class);
    target.tvDfh = Utils.findRequiredViewAsType(source, R.id.tvDfh, "field 'tvDfh'", TextView.class);
    target.tvDaifahuo = Utils.findRequiredViewAsType(source, R.id.tvDaifahuo, "field 'tvDaifahuo'", TextView.class);
    target.tvDsh = Utils.findRequiredViewAsType(source, R.id.tvDsh, "field 'tvDsh'", TextView.class);
    target.tvDaishouhuo = Utils.findRequiredViewAsType(source, R.id.tvDaishouhuo, "field 'tvDaishouhuo'", TextView.class);
    target.tvAllOrder = Utils.findRequiredViewAsType(source, R.id.tvAllOrder, "field 'tvAllOrder'", TextView.class);
    target.tvDcl = Utils.findRequiredViewAsType(source, R.id.tvDcl, "field 'tvDcl'", TextView.class);
    target.tvDaichuli = Utils.findRequiredViewAsType(source, R.id.tvDaichuli, "field 'tvDaichuli'", TextView.class);
    target.tvJxz = Utils.findRequiredViewAsType(source, R.id.tvJxz, "field 'tvJxz'", TextView.class);
    target.tvJinxingzhong = Utils.findRequiredViewAsType(source, R.id.tvJinxingzhong, "field 'tvJinxingzhong'", TextView.class);
    target.tvYtk = Utils.findRequiredViewAsType(source, R.id.tvYtk, "field 'tvYtk'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvXg = Utils.findRequiredViewAsType(source, R.id.tvXg, "field 'tvXg'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopHomeAct target = this.target;
    // A second unbind call ends here, because the first call set this.target to null before
    // clearing any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field releases the activity's references to its views; any code that
    // reads these fields after unbind gets null.
    target.ivShopLogo = null;
    target.tvShopName = null;
    target.tvShopPhone = null;
    target.llUserInfo = null;
    target.tvShopFensi = null;
    target.tvShopHaoping = null;
    target.tvShopXiaoliang = null;
    target.tvQb = null;
    target.tvShouruJinri = null;
    target.tvShouruDongjie = null;
    target.tvShouruSum = null;
    target.tvGoodsManager = null;
    target.tvAddGoods = null;
    target.tvSppj = null;
    target.tvDfh = null;
    target.tvDaifahuo = null;
    target.tvDsh = null;
    target.tvDaishouhuo = null;
    target.tvAllOrder = null;
    target.tvDcl = null;
    target.tvDaichuli = null;
    target.tvJxz = null;
    target.tvJinxingzhong = null;
    target.tvYtk = null;
    target.ivBack = null;
    target.tvXg = null;
  }
}
