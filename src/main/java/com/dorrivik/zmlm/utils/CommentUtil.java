/*
 * Checks login state by looking for a non-empty uid in shared preferences.
 */
package com.dorrivik.zmlm.utils;

import android.content.Context;
import android.os.Bundle;

import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;

public class CommentUtil {

    /**
     * true 登录了
     */

    public static boolean isLogin(Context context) {

        // A missing or empty uid opens LoginFra before returning false, so callers need not open
        // login themselves.
        if (StringUtil.isEmpty(SharePrefUtil.getString(context, "uid", ""))) {
            ActivitySwitcher.startFragment(context, LoginFra.class, new Bundle());
            return false;
        }
        return true;
    }
}
