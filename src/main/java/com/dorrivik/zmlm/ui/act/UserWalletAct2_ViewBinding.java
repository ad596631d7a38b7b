/*
 * Binds each @BindView field of UserWalletAct2 by looking up its id in a given view and casting
 * the result to the field's type, then clears the same fields in unbind. The views are held in the
 * activity's fields; this object keeps only the target so that unbind can reach it.
 */
package com.dorrivik.zmlm.ui.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ui.view.SimpleToolbar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserWalletAct2_ViewBinding implements Unbinder {
  private UserWalletAct2 target;

  /**
   * Activity form of the binder. It searches the window's decor view, so any id in the activity's
   * content layout can be found.
   */
  public UserWalletAct2_ViewBinding(UserWalletAct2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserWalletAct2_ViewBinding(UserWalletAct2 target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // text is used in that error message.
    target.tvBalance1 = Utils.findRequiredViewAsType(source, R.id.tvBalance1, "field 'tvBalance1'", TextView.class);
    target.tvDaymoney = Utils.findRequiredViewAsType(source, R.id.tvDaymoney, "field 'tvDaymoney'", TextView.class);
    target.tvStaymoney = Utils.findRequiredViewAsType(source, R.id.tvStaymoney, "field 'tvStaymoney'", TextView.class);
    target.tvBalance2 = Utils.findRequiredViewAsType(source, R.id.tvBalance2, "field 'tvBalance2'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SimpleToolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvAllmoney1 = Utils.findRequiredViewAsType(source, R.id.tvAllmoney1, "field 'tvAllmoney1'", TextView.class);
    target.tvAllmoney2 = Utils.findRequiredViewAsType(source, R.id.tvAllmoney2, "field 'tvAllmoney2'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTx = Utils.findRequiredViewAsType(source, R.id.tvTx, "field 'tvTx'", TextView.class);
    target.llDdz = Utils.findRequiredViewAsType(source, R.id.llDdz, "field 'llDdz'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserWalletAct2 target = this.target;
    // target is cleared before the fields are, so a second unbind finds it null and throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views.
    target.tvBalance1 = null;
    target.tvDaymoney = null;
    target.tvStaymoney = null;
    target.tvBalance2 = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.refreshLayout = null;
    target.tvAllmoney1 = null;
    target.tvAllmoney2 = null;
    target.tvTime = null;
    target.tvTx = null;
    target.llDdz = null;
  }
}
