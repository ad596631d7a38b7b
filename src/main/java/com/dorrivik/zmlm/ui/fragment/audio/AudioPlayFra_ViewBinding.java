/*
 * Connects each view field of AudioPlayFra to the matching view under the given root. The
 * constructor finds every view by id and casts it to the field's type, and unbind later clears all
 * of those fields. unbind may run only once: a second call throws because the target reference has
 * been cleared.
 */
package com.dorrivik.zmlm.ui.fragment.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AudioPlayFra_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value means the bindings have been cleared.
     */
    private AudioPlayFra target;

    /**
     * Every lookup is required, so a missing id or a view of another type makes ButterKnife throw
     * an exception that names the field.
     */
    public AudioPlayFra_ViewBinding(AudioPlayFra target, View source) {
        this.target = target;

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", RoundedImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // tvMl is looked up as an ImageView, so the view with this id in the layout must be an
        // ImageView or a subclass of it.
        target.tvMl = Utils.findRequiredViewAsType(source, R.id.tvMl, "field 'tvMl'", ImageView.class);
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.ivDownload, "field 'ivDownload'", ImageView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.ivBs = Utils.findRequiredViewAsType(source, R.id.ivBs, "field 'ivBs'", ImageView.class);
        target.ivBack15 = Utils.findRequiredViewAsType(source, R.id.ivBack15, "field 'ivBack15'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        target.ivForward15 = Utils.findRequiredViewAsType(source, R.id.ivForward15, "field 'ivForward15'", ImageView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
        target.tvBj = Utils.findRequiredViewAsType(source, R.id.tvBj, "field 'tvBj'", TextView.class);
        target.tvPl = Utils.findRequiredViewAsType(source, R.id.tvPl, "field 'tvPl'", TextView.class);
        // The cover and the goods thumbnail are both bound as RoundedImageView from the
        // roundedimageview library, so the layout must use that class for these ids.
        target.ivGoodsThumbnail = Utils.findRequiredViewAsType(source, R.id.ivGoodsThumbnail, "field 'ivGoodsThumbnail'", RoundedImageView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'tvGoodsName'", TextView.class);
        target.tvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tvGoodsPrice, "field 'tvGoodsPrice'", TextView.class);
        target.llGoods = Utils.findRequiredViewAsType(source, R.id.llGoods, "field 'llGoods'", LinearLayout.class);
        target.ivLast = Utils.findRequiredViewAsType(source, R.id.ivLast, "field 'ivLast'", ImageView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.ivNext, "field 'ivNext'", ImageView.class);
        target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
        target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tvCollectNum, "field 'tvCollectNum'", TextView.class);
        target.llShoucang = Utils.findRequiredViewAsType(source, R.id.llShoucang, "field 'llShoucang'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local variable and clears the field before nulling the views, so
        // a repeated call reaches the guard and throws.
        AudioPlayFra target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment holds no reference to these views, and any use of these fields
        // reads null until the fragment is bound again.
        target.ivCover = null;
        target.tvName = null;
        target.tvTitle = null;
        target.tvMl = null;
        target.ivDownload = null;
        target.tvCurrentTime = null;
        target.sbProgress = null;
        target.tvTotalTime = null;
        target.ivBs = null;
        target.ivBack15 = null;
        target.ivPlay = null;
        target.ivForward15 = null;
        target.tvComment = null;
        target.tvBj = null;
        target.tvPl = null;
        target.ivGoodsThumbnail = null;
        target.tvGoodsName = null;
        target.tvGoodsPrice = null;
        target.llGoods = null;
        target.ivLast = null;
        target.ivNext = null;
        target.ivCollect = null;
        target.tvCollectNum = null;
        target.llShoucang = null;
    }
}
