package com.dorrivik.baselibrary.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorrivik.baselibrary.act.NaviActivity;

/**
 * Opens screens: an activity, or a fragment inside NaviActivity. A fragment always gets a
 * non-null arguments Bundle.
 */
public final class ActivitySwitcher {

    private ActivitySwitcher() {
    }

    public static void start(Context context, Class<? extends Activity> cls) {
        start(context, cls, null);
    }

    public static void start(Context context, Class<? extends Activity> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        launch(context, intent);
    }

    public static void startFragment(Context context, Class<? extends Fragment> cls) {
        startFragment(context, cls, null);
    }

    public static void startFragment(Context context, Class<? extends Fragment> cls, Bundle args) {
        launch(context, naviIntent(context, cls, args));
    }

    public static void startFrgForResult(Activity act, Class<? extends Fragment> cls, int requestCode) {
        startFrgForResult(act, cls, null, requestCode);
    }

    public static void startFrgForResult(Activity act, Class<? extends Fragment> cls, Bundle args, int requestCode) {
        act.startActivityForResult(naviIntent(act, cls, args), requestCode);
    }

    private static Intent naviIntent(Context context, Class<? extends Fragment> cls, Bundle args) {
        Intent intent = new Intent(context, NaviActivity.class);
        intent.putExtra(NaviActivity.EXTRA_FRAGMENT, cls.getName());
        intent.putExtra(NaviActivity.EXTRA_ARGS, args == null ? new Bundle() : args);
        return intent;
    }

    private static void launch(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
