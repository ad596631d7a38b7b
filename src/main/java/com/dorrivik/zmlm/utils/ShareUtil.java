package com.dorrivik.zmlm.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.dorrivik.zmlm.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a link with its description as plain text through Android's share service, straight to
 * the chosen platform's app when it is installed, otherwise through the system chooser.
 */
public class ShareUtil {

    private static ShareUtil instance;

    public static synchronized ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /** A text share carries no picture, so imageUrl is not sent. */
    public void share(Activity activity, String imageUrl, String url, String desc, SHARE_MEDIA media) {
        share(activity, url, desc, media);
    }

    public void share(Activity activity, String url, String desc, SHARE_MEDIA media) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, desc)
                .putExtra(Intent.EXTRA_TEXT, desc == null ? url : desc + "\n" + url)
                .setPackage(media == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.mm");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.fxd)));
        }
    }
}
