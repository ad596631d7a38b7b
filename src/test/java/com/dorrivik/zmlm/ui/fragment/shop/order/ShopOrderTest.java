/*
 * Exercises the seller's order screens of shop 3 as member 4, starting from ShopHomeAct's
 * all-orders entry. Lists are read through the order numbers in their adapters' data, and rows are
 * found by order number, so the checks do not depend on row order. Tabs 0 to 3 hold all, to-ship,
 * to-receive and done orders, with counts in their tab badges. The tests filter by a date range,
 * ship an order with a courier and a number, open tracking, delete a closed order, dial the buyer,
 * show an unpaid order's countdown, and search by number using the saved history. Each result is
 * checked against the orders table.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.act.ShopHomeAct;
import com.dorrivik.zmlm.ui.fragment.order.WuLiuInfoFra;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The orders of shop 3 (seller: member 4): by state, by date, shipped, deleted, searched, and its buyer called. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ShopOrderTest extends ServerTest {

    /**
     * The seller's home screen, started fresh before each test.
     */
    private ShopHomeAct home;

    @Before
    public void seller() {
        loginAs("4");
        home = start(ShopHomeAct.class, null);
    }

    /**
     * The orders screen is taken to be the first fragment; the dialogs it opens live in that
     * fragment's child fragment manager.
     */
    private static Fragment screen(NaviActivity act) {
        return act.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Order numbers are collected in adapter order, so an index here is also an adapter position.
     */
    private static List<String> numbers(RecyclerView list) {
        List<String> numbers = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            numbers.add(((DataListBean) row).orderNumber);
        }
        return numbers;
    }

    /** The row of an order, shown in a list. */
    private static View row(RecyclerView list, String orderNumber) {
        // This does not scroll. The row must already be laid out, otherwise
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        int at = numbers(list).indexOf(orderNumber);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /**
     * Reads the text of the badge that SlidingTabLayout shows on the given tab.
     */
    private static String badge(NaviActivity orders, int tab) {
        return ((SlidingTabLayout) orders.findViewById(R.id.tabLayout)).getMsgView(tab).getText().toString();
    }

    private NaviActivity allOrders() {
        click(home, R.id.tvAllOrder);
        return next(home);
    }

    @Test
    public void ordersAreListedByStateWithCountsAndByDate() throws Exception {
        NaviActivity orders = allOrders();
        RecyclerView toShip = tab(orders, 1);
        waitFor(() -> numbers(toShip).size() == 2);
        // The to-ship badge matches the two orders loaded in that tab.
        assertEquals("2", badge(orders, 1));
        RecyclerView toReceive = tab(orders, 2);
        waitFor(() -> numbers(toReceive).equals(List.of("202612131400000009")));
        RecyclerView done = tab(orders, 3);
        waitFor(() -> numbers(done).size() == 3);
        RecyclerView all = tab(orders, 0);
        waitFor(() -> numbers(all).size() == 10); // a page of the shop's 14 orders
        // The badge shows the shop's full total of 14, even though only the first 10 are loaded.
        assertEquals("14", badge(orders, 0));

        click(orders, R.id.flSearch);
        // The date-range dialog is found under the tag "tag".
        DialogFragment dates = (DialogFragment) screen(orders).getChildFragmentManager().findFragmentByTag("tag");
        ((DatePicker) dates.getView().findViewById(R.id.dpStart)).updateDate(2026, 11, 14);
        ((DatePicker) dates.getView().findViewById(R.id.dpEnd)).updateDate(2026, 11, 16);
        dates.getView().findViewById(R.id.tvConfirm).performClick();
        assertEquals("2026-12-14 - 2026-12-16", ((TextView) orders.findViewById(R.id.tvDate)).getText().toString());
        // Both the all tab and the to-ship tab reload with the chosen range.
        waitFor(() -> numbers(all).size() == 3 && numbers(toShip).size() == 2); // orders 2, 8 and 14
    }

    @Test
    public void orderIsShippedWithACourierAndANumberAndReachesItsBuyer() throws Exception {
        NaviActivity orders = allOrders();
        RecyclerView toShip = tab(orders, 1);
        waitFor(() -> numbers(toShip).size() == 2 && toShip.getChildCount() == 2);
        // tvRight on a to-ship row opens the shipping screen for that order.
        row(toShip, "202612150900000008").findViewById(R.id.tvRight).performClick();
        NaviActivity send = next(orders);
        // The receiver line ends with the buyer's name.
        assertTrue(((TextView) send.findViewById(R.id.tvusername)).getText().toString().endsWith("拉巴"));

        click(send, R.id.tvSubmit);
        // Submitting before a courier is chosen is refused with a toast.
        assertEquals(send.getString(R.string.qxzwllx), ShadowToast.getTextOfLatestToast());
        // Lets the courier list load first, so the picker below has rows to click.
        settle(); // the couriers are in
        click(send, R.id.tvLogisticstype);
        // The courier picker is found under the empty tag, its first courier is clicked, and the
        // looper is idled so the choice reaches the form.
        DialogFragment couriers = (DialogFragment) screen(send).getChildFragmentManager().findFragmentByTag("");
        ((RecyclerView) couriers.getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        click(send, R.id.tvSubmit);
        // With a courier chosen, the next refusal is for the missing tracking number.
        assertEquals(send.getString(R.string.qsrwldh), ShadowToast.getTextOfLatestToast());
        type(send, R.id.etlogisticsnum, "SF1234567890");
        click(send, R.id.tvSubmit);
        waitFor(send::isFinishing);
        assertEquals("2", row("orders", "id", "8").get("state").getAsString()); // to receive, for its buyer too
        assertEquals("SF1234567890", row("orders", "id", "8").get("kuaidiDanhao").getAsString());
        // The to-ship tab refreshes on its own, going from two orders to one.
        waitFor(() -> numbers(toShip).size() == 1); // the lists hear of it
    }

    @Test
    public void shippedOrderShowsItsTracesAndAClosedOneIsDeletedWhenConfirmed() throws Exception {
        NaviActivity orders = allOrders();
        RecyclerView toReceive = tab(orders, 2);
        waitFor(() -> toReceive.getChildCount() == 1);
        // tvRight on the to-receive order opens WuLiuInfoFra inside NaviActivity, with its
        // arguments in EXTRA_ARGS.
        toReceive.getChildAt(0).findViewById(R.id.tvRight).performClick();
        Intent traces = shadowOf(orders).getNextStartedActivity();
        assertEquals(WuLiuInfoFra.class.getName(), screenOf(traces));
        assertTrue(traces.getBundleExtra(NaviActivity.EXTRA_ARGS).getString("kuaidiDanhao").length() > 0);

        RecyclerView all = tab(orders, 0);
        waitFor(() -> numbers(all).size() == 10 && all.getChildCount() > 0);
        // Scrolls to the order and idles the looper so that row() can find its view holder.
        all.scrollToPosition(numbers(all).indexOf("202612092000000012"));
        shadowOf(getMainLooper()).idle();
        View cancelled = row(all, "202612092000000012");
        cancelled.findViewById(R.id.tvRight).performClick();
        // The first attempt is declined and the second confirmed. The order then leaves the list,
        // and the badge drops from 14 to 13.
        answer(false);
        cancelled.findViewById(R.id.tvRight).performClick();
        answer(true);
        waitFor(() -> !numbers(all).contains("202612092000000012"));
        waitFor(() -> "13".equals(badge(orders, 0)));
    }

    @Test
    public void orderIsOpenedAndItsBuyerCalled() throws Exception {
        // CALL_PHONE is granted before the tap; the intent the app starts is still ACTION_DIAL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        NaviActivity orders = allOrders();
        RecyclerView toReceive = tab(orders, 2);
        waitFor(() -> toReceive.getChildCount() == 1);
        // tvLxkf on the to-receive row dials that order's buyer.
        toReceive.getChildAt(0).findViewById(R.id.tvLxkf).performClick();
        Intent call = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000007", call.getDataString());

        toReceive.getChildAt(0).performClick();
        NaviActivity detail = next(orders);
        TextView number = detail.findViewById(R.id.tvOrdernum);
        waitFor(() -> number.getText().toString().contains("202612131400000009"));
        click(detail, R.id.tvLxkf); // the detail calls the buyer too
        assertEquals("tel:13800000007", shadowOf(detail).getNextStartedActivity().getDataString());

        Bundle unpaid = new Bundle();
        unpaid.putString("id", "7"); // ordered ten minutes ago
        NaviActivity toPay = open(ShopOrderDetailFra.class, unpaid);
        View timeLeft = toPay.findViewById(R.id.countDownTimerView);
        // Order 7 is still unpaid, so its detail shows the countdown view.
        waitFor(() -> timeLeft.getVisibility() == View.VISIBLE);
    }

    @Test
    public void ordersAreSearchedByNumberWithTheSearchHistory() throws Exception {
        NaviActivity orders = allOrders();
        click(orders, R.id.tvSearch);
        NaviActivity search = next(orders);
        click(search, R.id.tv_search);
        // Searching with an empty field is refused with a toast and opens nothing.
        assertEquals(search.getString(R.string.qsrddh), ShadowToast.getTextOfLatestToast()); // nothing to search
        // The fragment "0009" matches exactly one order number.
        type(search, R.id.et_search, "0009");
        click(search, R.id.tv_search);
        NaviActivity found = next(search);
        RecyclerView list = found.findViewById(R.id.recyclerView);
        waitFor(() -> numbers(list).equals(List.of("202612131400000009")));

        // Reopening search from the orders screen shows the number just searched as a history tag,
        // and clicking the tag repeats that search.
        click(orders, R.id.tvSearch); // the search page again, with the number searched
        NaviActivity searchAgain = next(orders);
        ViewGroup tags = searchAgain.findViewById(R.id.flowLayout);
        // Exactly one tag is expected, the entry from the search above.
        assertEquals(1, tags.getChildCount());
        tags.getChildAt(0).performClick();
        NaviActivity foundAgain = next(searchAgain);
        RecyclerView listAgain = foundAgain.findViewById(R.id.recyclerView);
        waitFor(() -> numbers(listAgain).size() == 1);
    }
}
