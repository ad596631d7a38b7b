/*
 * Applies the saved language to the application's resources, starts ToastUtil with the application
 * context, and checks each activity as it is created for an incoming album link.
 */
package com.dorrivik.zmlm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorrivik.baselibrary.utils.LanguageUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.event.HuanXingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's Application: readies what every screen uses, and hands an album's share link that
 * opened the app to the home tab (a sticky HuanXingEvent), whichever screen the link started.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs first so that resources loaded afterwards, toast text included, use the chosen
        // language.
        LanguageUtil.apply(this);
        ToastUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The check is made on the launching intent of each new activity, so the link is
                // caught whichever activity the system opened.
                Intent intent = activity.getIntent();
                Uri link = intent == null ? null : intent.getData();
                // savedInstanceState is null only on a fresh creation, so an activity recreated
                // with the same intent does not post the event again. Only VIEW intents whose path
                // ends in /share/album and that carry an id qualify: ".../share/album?id=42" posts
                // HuanXingEvent("1", "42").
                if (savedInstanceState == null && Intent.ACTION_VIEW.equals(intent.getAction()) && link != null
                        && link.getPath() != null && link.getPath().endsWith("/share/album") && link.getQueryParameter("id") != null) {
                    // postSticky keeps the event in EventBus, so a subscriber that registers later
                    // still receives it as soon as it registers.
                    EventBus.getDefault().postSticky(new HuanXingEvent("1", link.getQueryParameter("id")));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
