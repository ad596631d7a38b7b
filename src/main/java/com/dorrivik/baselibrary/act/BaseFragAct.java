package com.dorrivik.baselibrary.act;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.utils.LanguageUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the app's activities, in the language the member chose: the context, the http helper and the logged-in member's id
 * ("" when logged out) are ready once super.onCreate has run. The subclass sets its own content
 * view and status bar.
 */
public class BaseFragAct extends AppCompatActivity {

    protected ImmersionBar mImmersionBar;
    protected Context mContext;
    protected OkHttpHelper mOkHttpHelper;
    protected String userId;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtil.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mOkHttpHelper = OkHttpHelper.getInstance();
        userId = SharePrefUtil.getString(this, "uid", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = SharePrefUtil.getString(this, "uid", "");
    }
}
