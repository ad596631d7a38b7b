/*
 * Fills the ten @BindView fields of HomeClassifyFra by looking up each id in the source view and
 * casting the result to the field's type, then nulls them all again on unbind. The constructor
 * needs the inflated layout, and unbind can run only once.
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

public class HomeClassifyFra_ViewBinding implements Unbinder {
    private HomeClassifyFra target;

    public HomeClassifyFra_ViewBinding(HomeClassifyFra target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, with the quoted field
        // name in the message.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
        target.rvClassify = Utils.findRequiredViewAsType(source, R.id.rvClassify, "field 'rvClassify'", RecyclerView.class);
        target.tvMoreMfct = Utils.findRequiredViewAsType(source, R.id.tvMoreMfct, "field 'tvMoreMfct'", TextView.class);
        target.rvCnxh = Utils.findRequiredViewAsType(source, R.id.rvCnxh, "field 'rvCnxh'", RecyclerView.class);
        target.tvMoreXstj = Utils.findRequiredViewAsType(source, R.id.tvMoreXstj, "field 'tvMoreXstj'", TextView.class);
        target.rvZjgx = Utils.findRequiredViewAsType(source, R.id.rvZjgx, "field 'rvZjgx'", RecyclerView.class);
        target.rvZshy = Utils.findRequiredViewAsType(source, R.id.rvZshy, "field 'rvZshy'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.flPhb = Utils.findRequiredViewAsType(source, R.id.flPhb, "field 'flPhb'", FrameLayout.class);
        target.flJxfl = Utils.findRequiredViewAsType(source, R.id.flJxfl, "field 'flJxfl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HomeClassifyFra target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind reaches the null check above and
        // throws.
        this.target = null;

        // Nulling each view field means the fragment keeps no references to views once its layout
        // is gone.
        target.banner = null;
        target.rvClassify = null;
        target.tvMoreMfct = null;
        target.rvCnxh = null;
        target.tvMoreXstj = null;
        target.rvZjgx = null;
        target.rvZshy = null;
        target.refreshLayout = null;
        target.flPhb = null;
        target.flJxfl = null;
    }
}
