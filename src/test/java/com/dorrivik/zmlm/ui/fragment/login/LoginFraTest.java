/*
 * Drives the login screen against the test server, reaching it the way a guarded action does.
 * openLogin asks a fresh MainActivity whether anyone is logged in, takes the intent started next
 * and builds a NaviActivity from it. Each test fills the phone and password fields through submit
 * and then looks for one of three outcomes: the screen finishing with the member's uid stored, a
 * toast carrying the server's refusal, or a refusal raised before any request.
 */
package com.dorrivik.zmlm.ui.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.act.MainActivity;
import com.dorrivik.zmlm.utils.CommentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFraTest extends ServerTest {

    /** Opens the login screen the way a login-gated action does. */
    private NaviActivity openLogin() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a guest isLogin returns false, and the intent started next is taken as the login
        // screen's; its title is checked below to confirm that.
        assertFalse(CommentUtil.isLogin(main));
        Intent intent = shadowOf(main).getNextStartedActivity();
        NaviActivity act = Robolectric.buildActivity(NaviActivity.class, intent).setup().get();
        assertEquals("登录", act.titleTv.getText().toString());
        return act;
    }

    /**
     * Only sets both texts and taps tvLogin without waiting, so each caller waits for its own sign
     * of the result.
     */
    private void submit(NaviActivity act, String phone, String psw) {
        ((EditText) act.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) act.findViewById(R.id.etPsw)).setText(psw);
        act.findViewById(R.id.tvLogin).performClick();
    }

    @Test
    public void rightPasswordLogsTheSeededMemberIn() throws Exception {
        NaviActivity act = openLogin();
        submit(act, "13800000001", "123456");
        // The screen finishing is the sign of success, after which the seeded member's stored uid
        // is "1".
        waitFor(act::isFinishing);
        assertEquals("1", SharePrefUtil.getString(act, "uid", ""));
        assertTrue(CommentUtil.isLogin(act));
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        NaviActivity act = openLogin();
        submit(act, "13800000001", "654321");
        // This message comes back from the server, so it is awaited rather than read at once; the
        // uid must still be empty.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        assertEquals("", SharePrefUtil.getString(act, "uid", ""));

        // An unregistered number gets a different message on the same screen, which stays open and
        // is reused without being reopened.
        submit(act, "13900000000", "123456");
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        NaviActivity act = openLogin();
        submit(act, "", "123456");
        // These toasts are read immediately with no wait, which only works if they are raised
        // before any request.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(act, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Gives a request time to return and the main looper a chance to run its callback, so the
        // checks below would catch a login if a request had been sent.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(act.isFinishing());
        assertEquals("", SharePrefUtil.getString(act, "uid", ""));
    }
}
