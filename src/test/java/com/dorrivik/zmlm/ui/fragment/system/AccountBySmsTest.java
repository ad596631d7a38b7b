/*
 * Covers the two member flows that need an SMS code: binding a new phone from the settings screen,
 * and deleting the account after an identity check. Each flow waits for the "code sent" toast,
 * reads the code stored for PHONE in the smsCodes table, and types it in. It then expects the
 * screen to finish, the uid preference to be cleared, and LoginFra to be the next screen started.
 */
package com.dorrivik.zmlm.ui.fragment.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that rest on an SMS code sent to the member's phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountBySmsTest extends ServerTest {

    /** Asks for a code and returns the one the server replacement sent. */
    private String sendCode(NaviActivity act) throws Exception {
        click(act, R.id.tvGetCode);
        waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the smsCodes row stored for PHONE.
        return server.store.find("smsCodes", "phone", PHONE).get("code").getAsString();
    }

    @Test
    public void newPhoneIsBoundWithTheSmsCode() throws Exception {
        login();
        NaviActivity set = open(SetFra.class, null);
        click(set, R.id.tvChangePhone);
        NaviActivity act = next(set);
        String code = sendCode(act);
        type(act, R.id.etPsw, "123456");
        type(act, R.id.etNewPhone, "13900000002");
        // Chooses a wrong code that differs from the real one whatever that is, so the refusal
        // cannot pass by chance.
        type(act, R.id.etCode, code.equals("000000") ? "111111" : "000000");
        click(act, R.id.tvConfirm);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the screen open, so the correct code can then be typed on the same
        // screen.
        assertFalse(act.isFinishing());

        type(act, R.id.etCode, code);
        click(act, R.id.tvConfirm);
        waitFor(act::isFinishing);
        assertEquals("13900000002", server.store.find("members", "id", UID).get("phone").getAsString());
        // An empty uid preference means the member is logged out after the phone changes.
        assertEquals("", SharePrefUtil.getString(act, "uid", ""));
        assertEquals(LoginFra.class.getName(), screenOf(shadowOf(act).getNextStartedActivity()));
    }

    @Test
    public void accountIsDeletedAfterTheIdentityCheck() throws Exception {
        login();
        NaviActivity set = open(SetFra.class, null);
        // Lets the settings screen finish its loading before the click.
        settle();
        click(set, R.id.tvZxzh);
        NaviActivity act = next(set);
        click(act, R.id.tvNext);
        // Pressing next with no code is refused with a toast before any request is sent.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(act, R.id.etCode, sendCode(act));
        click(act, R.id.tvNext);
        // Waits until the latest dialog is the confirmation, the one with tvRight, and then
        // accepts it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvRight) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        waitFor(act::isFinishing);
        // The member row is gone from the members table.
        assertNull(server.store.find("members", "id", UID));
        assertEquals("", SharePrefUtil.getString(act, "uid", ""));
        assertEquals(LoginFra.class.getName(), screenOf(shadowOf(act).getNextStartedActivity()));
    }
}
