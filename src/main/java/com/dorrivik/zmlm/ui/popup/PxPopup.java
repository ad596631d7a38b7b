/*
 * Shows a full-width drop-down menu of three clickable rows, marks the current px choice with one
 * of three ImageViews, and dims the host activity while open. All three rows share one
 * caller-supplied listener, so the caller tells them apart by view id. Each show lowers the
 * activity window alpha to 0.7 and only dismiss sets it back to 1.
 */
package com.dorrivik.zmlm.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrivik.zmlm.R;

public class PxPopup extends PopupWindow {
    LinearLayout llZx;
    LinearLayout llZongHe;
    LinearLayout llHp;
    TextView tvZx;
    TextView tvHp;
    TextView tvZh;//综合
    ImageView ivZh;
    ImageView ivZx;
    ImageView ivHp;

    Activity activity;

    /**
     * px must not be null, since switching on a null String throws NullPointerException; a null
     * activity just skips the dimming.
     */
    public PxPopup(Context context, String px, View.OnClickListener clickListener, Activity activity) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;

        // Outside touches and focus let a tap elsewhere or the back key close the popup, which
        // runs the dismiss override below.
        setOutsideTouchable(true);
        setFocusable(true);
        // A fully transparent background means only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_px, null, false);
        llZx = contentView.findViewById(R.id.llZx);
        llZongHe = contentView.findViewById(R.id.llZongHe);
        llHp = contentView.findViewById(R.id.llHp);
        tvZx = contentView.findViewById(R.id.tvZx);
        tvHp = contentView.findViewById(R.id.tvHp);
        tvZh = contentView.findViewById(R.id.tvZh);
        ivZh = contentView.findViewById(R.id.ivZh);
        ivZx = contentView.findViewById(R.id.ivZx);
        ivHp = contentView.findViewById(R.id.ivHp);
        llZx.setOnClickListener(clickListener);
        llHp.setOnClickListener(clickListener);
        llZongHe.setOnClickListener(clickListener);
        // Example: "0" shows only ivZx, "1" only ivHp and an empty px only ivZh; any other value
        // leaves all three as the layout declares them.
        switch (px) {
            case "0":
                ivZh.setVisibility(View.GONE);
                ivZx.setVisibility(View.VISIBLE);
                ivHp.setVisibility(View.GONE);
                break;
            case "1":
                ivZh.setVisibility(View.GONE);
                ivZx.setVisibility(View.GONE);
                ivHp.setVisibility(View.VISIBLE);

                break;
            case "":
                ivZh.setVisibility(View.VISIBLE);
                ivZx.setVisibility(View.GONE);
                ivHp.setVisibility(View.GONE);
                break;
        }

        setContentView(contentView);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The window is only changed while the activity is alive; alpha 0.7 makes the whole
        // activity window translucent behind the popup, applied here before it appears.
        if (activity != null && !activity.isFinishing()) {
            Window dialogWindow = activity.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.alpha = 0.7f;

            dialogWindow.setAttributes(lp);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Unlike the one-argument overload, this shows the popup first and dims afterwards.
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (activity != null && !activity.isFinishing()) {
            Window dialogWindow = activity.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.alpha = 0.7f;

            dialogWindow.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        // Restores full opacity before the popup closes, writing width and height back as
        // MATCH_PARENT just as when dimming.
        if (activity != null && !activity.isFinishing()) {
            Window dialogWindow = activity.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.alpha = 1f;

            dialogWindow.setAttributes(lp);
        }
        super.dismiss();
    }
}
