package com.dorrivik.zmlm;

import android.app.Application;

import com.dorrivik.baselibrary.utils.LanguageUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;

/**
 * The app's Application: readies what every screen uses.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LanguageUtil.apply(this);
        ToastUtil.init(this);
    }
}
