/*
 * Binds GuideActivity's two skip texts and its ad image to their fields by id, each lookup
 * throwing if the view is missing. Unbind clears them and throws if called a second time.
 */
package com.dorrivik.zmlm.ui.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.zmlm.R;

/**
 * 引导界面
 */

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    public GuideActivity_ViewBinding(GuideActivity target) {
        // Defaults the search root to the window's decor view, so the content view must be set
        // first.
        this(target, target.getWindow().getDecorView());
    }

    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
        target.ivAdImage = Utils.findRequiredViewAsType(source, R.id.ivAdImage, "field 'ivAdImage'", ImageView.class);
        target.tvNext2 = Utils.findRequiredViewAsType(source, R.id.tvNext2, "field 'tvNext2'", TextView.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNext = null;
        target.ivAdImage = null;
        target.tvNext2 = null;
    }
}
