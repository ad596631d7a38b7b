/*
 * Checks MainActivity's Mine tab for guests and for seeded members in different states: their
 * figures and badges, the login gate in front of each entry, and the creator and shop panels.
 * mineTab builds the activity, switches to the tab and keeps the controller, activity and tab view
 * in fields. Tests then edit server rows with row or switch members with login and loginAs, and
 * call controller.pause().resume() so the tab loads again. opened taps an entry and names the
 * screen it started, whether a plain activity or a screen hosted by NaviActivity.
 */
package com.dorrivik.zmlm.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.act.CzzxAct;
import com.dorrivik.zmlm.ui.act.MainActivity;
import com.dorrivik.zmlm.ui.act.ShopHomeAct;
import com.dorrivik.zmlm.ui.act.TsgAct;
import com.dorrivik.zmlm.ui.act.UserJfAct;
import com.dorrivik.zmlm.ui.act.UserWalletAct;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;
import com.dorrivik.zmlm.ui.fragment.order.OrderFra;
import com.dorrivik.zmlm.ui.fragment.order.TkshOrderFra;
import com.dorrivik.zmlm.ui.fragment.system.KfFra;
import com.dorrivik.zmlm.ui.fragment.system.QuestionsFra;
import com.dorrivik.zmlm.ui.fragment.system.SetFra;
import com.dorrivik.zmlm.ui.fragment.system.WebFra;
import com.dorrivik.zmlm.ui.fragment.user.AddressListFra;
import com.dorrivik.zmlm.ui.fragment.user.ApplyCzzFra;
import com.dorrivik.zmlm.ui.fragment.user.ApplyShopFra;
import com.dorrivik.zmlm.ui.fragment.user.MessageListFra;
import com.dorrivik.zmlm.ui.fragment.user.UserAttendFra;
import com.dorrivik.zmlm.ui.fragment.user.UserCollectFra;
import com.dorrivik.zmlm.ui.fragment.user.UserDownloadFra;
import com.dorrivik.zmlm.ui.fragment.user.UserEvaluateFra;
import com.dorrivik.zmlm.ui.fragment.user.UserInfoFra;
import com.dorrivik.zmlm.ui.fragment.user.UserLljlFra;
import com.dorrivik.zmlm.ui.fragment.user.VipFra;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab: the member's figures, each entry behind the login, the creator and shop panels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MineFraTest extends ServerTest {

    /**
     * Kept so that a test can pause and resume the same activity, which is how the tab is made to
     * reload.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View mine;

    /** The Mine tab shown, loaded for whoever is logged in. */
    private void mineTab() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.tabMine).performClick();
        // The fragment manager also holds the other tabs' fragments, so MineFra is picked by type;
        // get() throws if no such fragment is there.
        mine = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFra).findFirst().get().getView();
        settle();
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    /** What a tap on an entry opened: its activity's class, or the screen a NaviActivity hosts. */
    private String opened(int id) {
        mine.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Every NaviActivity intent has the same class, so for those the hosted screen is
        // returned; any other activity is named by its own class.
        return next.getComponent().getClassName().equals(NaviActivity.class.getName()) ? screenOf(next) : next.getComponent().getClassName();
    }

    @Test
    public void memberFiguresAndBadgesShowAndReloadOnReturn() throws Exception {
        login();
        mineTab();
        assertEquals("扎西", text(R.id.tvnickname));
        // The phone 13800000001 is shown with its middle four digits starred: 138****0001.
        assertEquals("138****0001", text(R.id.tvPhone));
        assertEquals("0.00", text(R.id.tvMoney));
        // Each of the five badges is visible and shows 1 for this member.
        for (int badge : new int[]{R.id.tvCount1, R.id.tvCount2, R.id.tvCount3, R.id.tvCount4, R.id.tvCount5}) {
            assertEquals(View.VISIBLE, mine.findViewById(badge).getVisibility());
            assertEquals("1", text(badge));
        }
        // The test relies on this edit to the member's row being seen by the server, so the reload
        // after resume can only show 88.00 if it fetches again.
        row("members", "id", UID).addProperty("money", "88.00"); // the wallet changed meanwhile
        controller.pause().resume();
        waitFor(() -> "88.00".equals(text(R.id.tvMoney)));
    }

    @Test
    public void everyEntryNeedsALoginThenOpensItsScreen() throws Exception {
        mineTab();
        // As a guest, the first entry tapped leads to LoginFra.
        assertEquals(LoginFra.class.getName(), opened(R.id.llInfo));
        login();
        // The resume makes the tab load the member who just logged in; the nickname appearing
        // shows the load has finished.
        controller.pause().resume();
        waitFor(() -> "扎西".equals(text(R.id.tvnickname)));
        // A LinkedHashMap keeps the taps in insertion order. Each call to opened takes the intent
        // started by its own tap, so the entries cannot mix.
        Map<Integer, String> entries = new LinkedHashMap<>();
        entries.put(R.id.ivMessage, MessageListFra.class.getName());
        entries.put(R.id.llInfo, UserInfoFra.class.getName());
        entries.put(R.id.llQb, UserWalletAct.class.getName());
        entries.put(R.id.llJf, UserJfAct.class.getName());
        entries.put(R.id.ivVip, VipFra.class.getName());
        entries.put(R.id.tvAllOrder, OrderFra.class.getName());
        entries.put(R.id.tvSh, TkshOrderFra.class.getName());
        entries.put(R.id.tvWdpj, UserEvaluateFra.class.getName());
        entries.put(R.id.tvWdgz, UserAttendFra.class.getName());
        entries.put(R.id.tvWdsc, UserCollectFra.class.getName());
        entries.put(R.id.tvWdxx, UserDownloadFra.class.getName());
        entries.put(R.id.tvLljl, UserLljlFra.class.getName());
        entries.put(R.id.tvWdtsg, TsgAct.class.getName());
        entries.put(R.id.tvWddz, AddressListFra.class.getName());
        entries.put(R.id.tvCjwt, QuestionsFra.class.getName());
        entries.put(R.id.tvLxkf, KfFra.class.getName());
        entries.put(R.id.ivSet, SetFra.class.getName());
        entries.put(R.id.tvGywm, WebFra.class.getName());
        for (Map.Entry<Integer, String> entry : entries.entrySet()) {
            assertEquals(entry.getValue(), opened(entry.getKey()));
        }
        // The four order-state entries open the order list at positions 1 to 4, so index i expects
        // position i + 1; for example tvDsh at index 2 expects 3.
        int[] positions = {R.id.tvDfk, R.id.tvDfh, R.id.tvDsh, R.id.tvDpj};
        for (int i = 0; i < positions.length; i++) {
            mine.findViewById(positions[i]).performClick();
            assertEquals(i + 1, shadowOf(main).getNextStartedActivity().getBundleExtra(NaviActivity.EXTRA_ARGS).getInt("position"));
        }
        mine.findViewById(R.id.llJf).performClick();
        // llJf also passes the member's points as the string extra "Integral", here "0".
        assertEquals("0", shadowOf(main).getNextStartedActivity().getStringExtra("Integral"));
    }

    @Test
    public void creatorPanelInEachState() throws Exception {
        // Member 5 is a creator, so flCzzx opens CzzxAct.
        loginAs("5"); // a creator
        mineTab();
        assertEquals(CzzxAct.class.getName(), opened(R.id.flCzzx));
        // With state "1" on the creators row, the same tap shows the czzybdj toast instead of
        // opening the creator screen.
        row("creators", "memberId", "5").addProperty("state", "1"); // frozen by the platform
        controller.pause().resume();
        settle();
        mine.findViewById(R.id.flCzzx).performClick();
        assertEquals(main.getString(R.string.czzybdj), ShadowToast.getTextOfLatestToast());

        // Member 2 is shown flCwczz instead, which becomes visible only after the reload, so it is
        // awaited before the tap; the tap gives the zzshz toast.
        loginAs("2"); // his application is under review
        controller.pause().resume();
        waitFor(() -> mine.findViewById(R.id.flCwczz).getVisibility() == View.VISIBLE);
        settle();
        mine.findViewById(R.id.flCwczz).performClick();
        assertEquals(main.getString(R.string.zzshz), ShadowToast.getTextOfLatestToast());
        // The default member has no creator record, so flCwczz opens the ApplyCzzFra form.
        login(); // never applied
        controller.pause().resume();
        waitFor(() -> "扎西".equals(text(R.id.tvnickname)));
        assertEquals(ApplyCzzFra.class.getName(), opened(R.id.flCwczz));
    }

    @Test
    public void shopPanelInEachState() throws Exception {
        // The shop panel follows the same pattern: member 4 opens ShopHomeAct, and a shops row
        // with state "1" turns the tap into the ndsjybdj toast.
        loginAs("4"); // a seller
        mineTab();
        assertEquals(ShopHomeAct.class.getName(), opened(R.id.flSjzx));
        row("shops", "memberId", "4").addProperty("state", "1"); // frozen by the platform
        controller.pause().resume();
        settle();
        mine.findViewById(R.id.flSjzx).performClick();
        assertEquals(main.getString(R.string.ndsjybdj), ShadowToast.getTextOfLatestToast());

        // For member 9 flCwsj becomes visible and opens ApplyShopFra.
        loginAs("9"); // refused once: may apply again
        controller.pause().resume();
        waitFor(() -> mine.findViewById(R.id.flCwsj).getVisibility() == View.VISIBLE);
        settle();
        assertEquals(ApplyShopFra.class.getName(), opened(R.id.flCwsj));
    }
}
