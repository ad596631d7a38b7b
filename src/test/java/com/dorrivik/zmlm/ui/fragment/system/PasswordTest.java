/*
 * Drives the settings screen's two password pages against the test server. Each test logs in,
 * reaches a page through a settings row, fills it with fill, and reads the member's row back. A
 * change is checked by comparing the stored field with Md5.encode of the expected password. The
 * pay-password test goes through the same page twice: first with no pay password on file, then
 * with one, which also brings in the old-password field.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.utils.Md5;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends ServerTest {

    /**
     * Reads one field of the logged-in member's row (id UID) from the server store as a string; it
     * assumes both the row and the field exist.
     */
    private String member(String field) {
        return server.store.find("members", "id", UID).get(field).getAsString();
    }

    /**
     * Opens a fresh settings screen, clicks the given row and returns the page that click started,
     * so every test reaches its page the same way a user does.
     */
    private NaviActivity fromSettings(int row) {
        NaviActivity set = open(SetFra.class, null);
        click(set, row);
        return next(set);
    }

    /**
     * Types the old password only when old is non-null, so null skips the field while "" still
     * types an empty value and reaches the empty-old-password check. The old field is etPsw when
     * the page has one, and etOldPsw otherwise.
     */
    private static void fill(NaviActivity act, String old, String psw, String again) {
        type(act, R.id.etNewPsw, psw);
        type(act, R.id.etNewPsw2, again);
        if (old != null) {
            type(act, act.findViewById(R.id.etPsw) != null ? R.id.etPsw : R.id.etOldPsw, old);
        }
        click(act, R.id.tvConfirm);
    }

    @Test
    public void loginPasswordIsChanged() throws Exception {
        login();
        NaviActivity act = fromSettings(R.id.tvCzdlmm);
        fill(act, "123456", "abc123", "abc123");
        waitFor(act::isFinishing);
        assertEquals(Md5.encode("abc123"), member("loginPass"));
    }

    @Test
    public void loginPasswordChecks() throws Exception {
        login();
        NaviActivity act = fromSettings(R.id.tvCzdlmm);
        fill(act, "", "abc123", "abc123");
        // The first two checks are made on the page itself, so their toasts are there at once; the
        // wrong old password needs the server's answer, hence the waitFor.
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        fill(act, "123456", "abc123", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        fill(act, "654321", "abc123", "abc123");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        // The page stays open and the stored hash still matches the starting password, so a
        // refused change writes nothing.
        assertEquals(Md5.encode("123456"), member("loginPass"));
    }

    @Test
    public void payPasswordIsSetThenChanged() throws Exception {
        login();
        NaviActivity act = fromSettings(R.id.tvCzzfmm);
        // On the first visit the title only changes once the member's info arrives, and the
        // old-password field stays hidden because no pay password is on file.
        waitFor(() -> "设置支付密码".contentEquals(act.titleTv.getText()));
        assertEquals(View.GONE, act.findViewById(R.id.etOldPsw).getVisibility());
        fill(act, null, "12345", "12345");
        // Five digits are refused by the page before any request is made.
        assertEquals("支付密码必须是6位数字", ShadowToast.getTextOfLatestToast());
        fill(act, null, "135790", "135790");
        waitFor(act::isFinishing);
        assertEquals(Md5.encode("135790"), member("payPassword"));

        NaviActivity again = fromSettings(R.id.tvCzzfmm);
        // Without this settle the page would not yet know a pay password exists, and etOldPsw
        // would still be hidden.
        settle(); // the member's info has come
        assertEquals(View.VISIBLE, again.findViewById(R.id.etOldPsw).getVisibility());
        fill(again, "000000", "246800", "246800");
        waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(again, "135790", "246800", "246800");
        waitFor(again::isFinishing);
        // The same run also proves that a wrong old pay password is refused and that the right one
        // is accepted on the same open page.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Md5.encode("246800"), member("payPassword"));
    }
}
