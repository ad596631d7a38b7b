package com.dorrivik.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrivik.baselibrary.R;

/**
 * Loads pictures from the server into image views, with a placeholder while they load or when
 * there is none.
 */
public class GlideUtil {

    public static void setImag(Context context, String url, ImageView view) {
        load(context, url, view, R.mipmap.ic_placeholder);
    }

    /** A member's head picture. */
    public static void setHeadImag(Context context, String url, ImageView view) {
        load(context, url, view, R.mipmap.ic_head_default);
    }

    private static void load(Context context, String url, ImageView view, int placeholder) {
        if (context == null || view == null
                || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
