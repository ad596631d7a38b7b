/*
 * Binds the six annotated views of the shipping fragment by looking each id up in the inflated
 * layout and assigning it to the matching field, then sets those fields back to null on unbind.
 * findRequiredViewAsType throws if an id is missing from the layout or has the wrong view type.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class SendGoodsFra_ViewBinding implements Unbinder {
  private SendGoodsFra target;

  public SendGoodsFra_ViewBinding(SendGoodsFra target, View source) {
    this.target = target;

    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    target.tvusername = Utils.findRequiredViewAsType(source, R.id.tvusername, "field 'tvusername'", TextView.class);
    target.tvuserphone = Utils.findRequiredViewAsType(source, R.id.tvuserphone, "field 'tvuserphone'", TextView.class);
    target.tvaddress = Utils.findRequiredViewAsType(source, R.id.tvaddress, "field 'tvaddress'", TextView.class);
    target.etlogisticsnum = Utils.findRequiredViewAsType(source, R.id.etlogisticsnum, "field 'etlogisticsnum'", EditText.class);
    target.tvLogisticstype = Utils.findRequiredViewAsType(source, R.id.tvLogisticstype, "field 'tvLogisticstype'", TextView.class);
  }

  @Override
  public void unbind() {
    SendGoodsFra target = this.target;
    // Unbinding works only once; the first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubmit = null;
    target.tvusername = null;
    target.tvuserphone = null;
    target.tvaddress = null;
    target.etlogisticsnum = null;
    target.tvLogisticstype = null;
  }
}
