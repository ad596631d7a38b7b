/*
 * Exercises the settings screen's own actions: logging out, clearing the cache, the push switch,
 * the two agreement pages and sending feedback. Each test opens SetFra through open and clicks one
 * of its rows. It then checks the effect where it lands, whether in shared preferences, the cache
 * folder, the started intent, the WebView's loaded URL or the server's feedbacks table. Only the
 * logout and feedback tests log in first.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetFraTest extends ServerTest {

    @Test
    public void logoutClearsTheMemberAndOpensLogin() throws Exception {
        login();
        NaviActivity set = open(SetFra.class, null);
        settle(); // the home tab behind it has its answers in: none shows its loading dialog over the question
        click(set, R.id.tvTcdl);
        // The logout click asks first; tvRight is the dialog's confirming button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // Logging out clears the stored uid to the empty default.
        assertEquals("", SharePrefUtil.getString(set, "uid", ""));
        Intent intent = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginFra.class.getName(), screenOf(intent));
        // The login screen receives its arguments as a Bundle under NaviActivity.EXTRA_ARGS, with
        // isLogout set to true.
        assertTrue(intent.getBundleExtra(NaviActivity.EXTRA_ARGS).getBoolean("isLogout"));
        assertTrue(set.isFinishing());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        NaviActivity set = open(SetFra.class, null);
        File cached = new File(set.getCacheDir(), "picture.jpg");
        // createNewFile returns true only when it made the file, so the test starts with a known
        // file in the cache folder.
        assertTrue(cached.createNewFile());
        click(set, R.id.tvQchc);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    @Test
    public void pushSwitchIsRemembered() {
        NaviActivity set = open(SetFra.class, null);
        Switch push = set.findViewById(R.id.switchBtnTs);
        // The switch starts on. Opening a second SetFra after the click shows the off state, which
        // must come from stored state and not from the first screen's view.
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(open(SetFra.class, null).<Switch>findViewById(R.id.switchBtnTs).isChecked());
    }

    @Test
    public void agreementsOpenInTheWebPage() {
        NaviActivity set = open(SetFra.class, null);
        click(set, R.id.tvYszc);
        NaviActivity privacy = next(set);
        assertEquals("隐私政策", privacy.titleTv.getText().toString());
        // Robolectric's WebView shadow records the last URL loaded, which must be the privacy
        // page's address.
        assertEquals(Url.YSZC, shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        // The settings screen is still open after the first page starts, so the second row is
        // clicked on it directly.
        click(set, R.id.tvYhxy);
        NaviActivity terms = next(set);
        assertEquals("用户协议", terms.titleTv.getText().toString());
        assertEquals(Url.ZCXY, shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        login();
        NaviActivity set = open(SetFra.class, null);
        click(set, R.id.tvYjfk);
        NaviActivity feedback = next(set);
        // An empty submission is refused on the page with a toast, before any request.
        click(feedback, R.id.tvSubmit);
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.etContent, "希望增加更多藏文有声书");
        click(feedback, R.id.tvSubmit);
        waitFor(feedback::isFinishing);
        // The feedback is stored under the member's id, with the typed text as its content.
        assertEquals("希望增加更多藏文有声书",
                server.store.find("feedbacks", "memberId", UID).get("content").getAsString());
    }
}
