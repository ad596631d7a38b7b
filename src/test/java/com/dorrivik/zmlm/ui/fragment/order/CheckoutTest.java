/*
 * Drives the cart screens against the test server and checks both the totals shown and the
 * server's rows after each tap. cart seeds one shopcars row for the logged-in member. cartTab logs
 * in, seeds three lines, opens the main screen on its cart tab and waits for two shop rows. The
 * cart-tab tests then select, change a quantity, delete and buy, and a second cart screen is
 * checked on its own. The confirmation tests follow the buy tap into the confirmation screen,
 * where an address is picked and the order submitted, or where submitting is refused without an
 * address.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.act.MainActivity;
import com.dorrivik.zmlm.ui.act.ShoppingCarAct;
import com.dorrivik.zmlm.ui.fragment.user.AddressListFra;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The cart tab and the older cart, and the order confirmation they lead to. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ServerTest {

    /** What the member put in the cart earlier. */
    private void cart(String goodsId, String skuId, int num) {
        // Each call adds one cart row owned by UID, so login() must run before the screen loads
        // the cart; num goes in as a string and the quantity check below reads it back with
        // getAsString.
        JsonObject line = new JsonObject();
        line.addProperty("memberId", UID);
        line.addProperty("goodsId", goodsId);
        line.addProperty("skuId", skuId);
        line.addProperty("num", String.valueOf(num));
        line.addProperty("createDate", "2026-12-01 10:00:00");
        server.store.insert("shopcars", line);
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The goods rows of the n-th shop of the cart. */
    private static ListView goodsOf(RecyclerView shops, int n) {
        // Each shop row holds its own list of goods lines; n counts shop rows as laid out, so
        // getChildAt only finds rows that are on screen.
        return shops.getChildAt(n).findViewById(R.id.lvGoods);
    }

    private MainActivity cartTab() throws Exception {
        login();
        cart("1", "1", 1);
        cart("2", "3", 2);
        cart("5", "6", 1);
        // setup() takes the activity through create, start and resume, so its tabs exist before
        // the cart tab is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tabCar);
        RecyclerView shops = main.findViewById(R.id.recyclerView);
        // Three lines fall into two shops; the delete step below shows that goods 5 (sku 6) is the
        // only line of the second shop.
        waitFor(() -> shops.getChildCount() == 2);
        return main;
    }

    @Test
    public void cartTabSelectsChangesDeletesAndChecksOut() throws Exception {
        MainActivity main = cartTab();
        RecyclerView shops = main.findViewById(R.id.recyclerView);
        click(main, R.id.tvBuy);
        // Buying with nothing selected only shows a prompt and starts no screen.
        assertEquals(main.getString(R.string.qxzsp), ShadowToast.getTextOfLatestToast());

        click(main, R.id.cbAll);
        assertEquals("¥139.0", text(main, R.id.tvTotalPrice));
        goodsOf(shops, 0).getChildAt(0).findViewById(R.id.ivAdd).performClick();
        // The + tap is saved on the server, where sku 1's num goes from 1 to 2.
        waitFor(() -> "2".equals(row("shopcars", "skuId", "1").get("num").getAsString()));
        goodsOf(shops, 1).getChildAt(0).findViewById(R.id.ivSelect).performClick(); // one line off
        // The total follows both changes at once: one more of sku 1, and the second shop's line
        // left out.
        assertEquals("¥128.0", text(main, R.id.tvTotalPrice));
        click(main, R.id.cbAll); // all again

        // A second tap on select-all clears every line, so only the line picked next is chosen for
        // deletion.
        click(main, R.id.cbAll); // nothing selected
        goodsOf(shops, 1).getChildAt(0).findViewById(R.id.ivSelect).performClick();
        click(main, R.id.tvManger);
        click(main, R.id.tvDelete);
        // Deleting removes the server row and the emptied shop row, leaving one shop.
        waitFor(() -> row("shopcars", "skuId", "6") == null && shops.getChildCount() == 1);

        // Leaves manage mode so the bottom button buys again.
        click(main, R.id.tvManger);
        click(main, R.id.cbAll);
        click(main, R.id.tvBuy);
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderFra.class.getName(), screenOf(confirm));
        // type 1 marks an order made from the cart; the buy-now path in PayOrderFraTest passes 0.
        assertEquals(1, confirm.getBundleExtra(NaviActivity.EXTRA_ARGS).getInt("type"));
    }

    @Test
    public void olderCartChecksOutToo() throws Exception {
        login();
        cart("9", "12", 1);
        // The other cart screen is opened directly, without the main screen.
        ShoppingCarAct act = Robolectric.buildActivity(ShoppingCarAct.class).setup().get();
        RecyclerView shops = act.findViewById(R.id.recyclerView);
        waitFor(() -> shops.getChildCount() == 1);
        click(act, R.id.cbAll);
        // One copy of goods 9 at 32.00 gives ¥32.0.
        assertEquals("¥32.0", text(act, R.id.tvTotalPrice));
        click(act, R.id.tvBuy);
        assertEquals(ConfirmOrderFra.class.getName(), screenOf(shadowOf(act).getNextStartedActivity()));
    }

    @Test
    public void orderIsConfirmedWithAPickedAddressAndANote() throws Exception {
        MainActivity main = cartTab();
        click(main, R.id.cbAll);
        click(main, R.id.tvBuy);
        NaviActivity confirm = show(shadowOf(main).getNextStartedActivity());
        // The user-name field fills once an address has loaded on the confirmation screen.
        waitFor(() -> text(confirm, R.id.tvUserName).length() > 0);

        click(confirm, R.id.llAddress);
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AddressListFra.class.getName(), screenOf(pick));
        // isSelect puts the address list in pick mode, where a row tap finishes the list with a
        // result, as asserted just below.
        assertTrue(pick.getBundleExtra(NaviActivity.EXTRA_ARGS).getBoolean("isSelect"));
        JsonObject other = new JsonObject();
        other.addProperty("memberId", UID);
        other.addProperty("name", "多吉");
        other.addProperty("phone", "13900000009");
        other.addProperty("area", "西藏自治区日喀则市");
        other.addProperty("address", "珠峰路8号");
        other.addProperty("ifDefault", "0");
        // The second address is added after the pick intent is made but before the list opens, so
        // the list loads two rows.
        server.store.insert("addresses", other);
        NaviActivity list = show(pick);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        // The list's result is passed to the confirmation screen by hand, and the main looper is
        // idled so the screen shows the picked address.
        shadowOf(confirm).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(getMainLooper()).idle();
        assertTrue(text(confirm, R.id.tvUserName).contains("多吉"));

        RecyclerView shopRows = confirm.findViewById(R.id.recyclerView);
        ((EditText) shopRows.getChildAt(0).findViewById(R.id.etRemark)).setText("请尽快发货");
        click(confirm, R.id.tvSubmit);
        // Submitting either closes the screen or opens the pay screen, so either one ends the
        // wait.
        waitFor(() -> confirm.isFinishing() || shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayOrderFra.class.getName(), screenOf(pay));
        String main_ = pay.getBundleExtra(NaviActivity.EXTRA_ARGS).getString("ordernum");
        // ordernum is matched against the orderNumberMain field; that order starts in state 0 and
        // carries the picked address's name.
        JsonObject order = server.store.find("orders", "orderNumberMain", main_);
        assertEquals("0", order.get("state").getAsString());
        assertEquals("多吉", order.get("addressName").getAsString());
        // The note typed in the first shop row lands on the order of shop 1.
        assertEquals("请尽快发货", server.store.find("orders", "shopId", "1").get("note").getAsString());
        // Submitting clears the member's cart rows.
        assertNull(row("shopcars", "memberId", UID));
    }

    @Test
    public void orderWithoutAnAddressIsRefused() throws Exception {
        MainActivity main = cartTab();
        // Counts the member's orders before the attempt, so the refusal can be shown to add none.
        int orders = server.store.where("orders", "memberId", UID).size();
        // Removes the address row that row() finds for the member, so the confirmation screen has
        // none to show.
        server.store.table("addresses").remove(row("addresses", "memberId", UID));
        click(main, R.id.cbAll);
        click(main, R.id.tvBuy);
        NaviActivity confirm = show(shadowOf(main).getNextStartedActivity());
        // No field fills without an address, so a fixed wait and a looper idle take the place of
        // waitFor.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        click(confirm, R.id.tvSubmit);
        assertEquals(confirm.getString(R.string.qxzshdz), ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isFinishing());
        assertEquals(orders, server.store.where("orders", "memberId", UID).size());
        // The submit button stays visible after the refusal.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.tvSubmit).getVisibility());
    }
}
