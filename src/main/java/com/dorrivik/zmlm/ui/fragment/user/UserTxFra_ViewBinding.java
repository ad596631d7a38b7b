/*
 * Connects the withdrawal fragment to its inflated layout: the constructor looks up each of the
 * ten views by id and stores it in the matching fragment field, and unbind sets those fields back
 * to null. The constructor must run before the fragment touches any view field. ButterKnife's
 * findRequiredViewAsType throws if a view is missing or has another type, and the string argument
 * names the field in that error.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

public class UserTxFra_ViewBinding implements Unbinder {
    private UserTxFra target;

    public UserTxFra_ViewBinding(UserTxFra target, View source) {
        this.target = target;

        target.etAliName = Utils.findRequiredViewAsType(source, R.id.etAliName, "field 'etAliName'", EditText.class);
        target.etAliNumber = Utils.findRequiredViewAsType(source, R.id.etAliNumber, "field 'etAliNumber'", EditText.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", EditText.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
        target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tvAllMoney, "field 'tvAllMoney'", TextView.class);
        target.tvWithdrawalStandard = Utils.findRequiredViewAsType(source, R.id.tvWithdrawalStandard, "field 'tvWithdrawalStandard'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
        target.tvXy = Utils.findRequiredViewAsType(source, R.id.tvXy, "field 'tvXy'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    }

    @Override
    public void unbind() {
        UserTxFra target = this.target;
        // target is cleared by the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are nulled so the binding no longer holds a reference to the
        // fragment.
        this.target = null;

        target.etAliName = null;
        target.etAliNumber = null;
        target.etMoney = null;
        target.tvMoney = null;
        target.tvAllMoney = null;
        target.tvWithdrawalStandard = null;
        target.tvPrice = null;
        target.cbAgree = null;
        target.tvXy = null;
        target.tvSubmit = null;
    }
}
