/*
 * Looks up the views of a CzzxAct screen by resource id and stores them in the activity's fields,
 * then clears those fields again on unbind. The one-argument constructor uses the window's decor
 * view as the search root and hands off to the two-argument one, which does all the lookups.
 * Unbind may run only once: it nulls the stored target first and throws on any second call.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CzzxAct_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks bindings that were already
     * released.
     */
    private CzzxAct target;

    public CzzxAct_ViewBinding(CzzxAct target) {
        // Searching from the decor view means the activity's content view must already be set, or
        // every lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    public CzzxAct_ViewBinding(CzzxAct target, View source) {
        this.target = target;

        // Each lookup is required: if the id is absent or the view is not of the given class it
        // throws, and the quoted text names the field in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivCreatorHeadimg = Utils.findRequiredViewAsType(source, R.id.ivCreatorHeadimg, "field 'ivCreatorHeadimg'", RoundedImageView.class);
        target.tvCreatorName = Utils.findRequiredViewAsType(source, R.id.tvCreatorName, "field 'tvCreatorName'", TextView.class);
        target.tvCreatorFensi = Utils.findRequiredViewAsType(source, R.id.tvCreatorFensi, "field 'tvCreatorFensi'", TextView.class);
        target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", LinearLayout.class);
        target.tvQb = Utils.findRequiredViewAsType(source, R.id.tvQb, "field 'tvQb'", TextView.class);
        target.tvCreatorShouruJinri = Utils.findRequiredViewAsType(source, R.id.tvCreatorShouruJinri, "field 'tvCreatorShouruJinri'", TextView.class);
        target.tvCreatorShouruSum = Utils.findRequiredViewAsType(source, R.id.tvCreatorShouruSum, "field 'tvCreatorShouruSum'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);

        // These two views follow the same rule as the ones above, so the layout must contain both
        // ids.
        target.tvGreatZj = Utils.findRequiredViewAsType(source, R.id.tvGreatZj, "field 'tvGreatZj'", TextView.class);
        target.tvXg = Utils.findRequiredViewAsType(source, R.id.tvXg, "field 'tvXg'", TextView.class);

    }

    @Override
    public void unbind() {
        CzzxAct target = this.target;
        // A second unbind stops here instead of running the field clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views; any later access from
        // the activity sees null.
        target.ivBack = null;
        target.ivCreatorHeadimg = null;
        target.tvCreatorName = null;
        target.tvCreatorFensi = null;
        target.llUserInfo = null;
        target.tvQb = null;
        target.tvCreatorShouruJinri = null;
        target.tvCreatorShouruSum = null;
        target.recyclerView = null;
        target.ivNoData = null;
        target.tvNoData = null;
        target.llNoData = null;
        target.refreshLayout = null;

        target.tvGreatZj = null;
        target.tvXg = null;
    }
}
