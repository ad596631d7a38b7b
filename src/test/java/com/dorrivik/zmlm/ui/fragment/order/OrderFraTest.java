/*
 * Checks the member's order screens against the seeded orders: the tabbed list with a count for
 * each state, an order's detail opened by id, and the actions each state offers, from paying and
 * cancelling to tracking, confirming receipt, deleting and calling the shop. Each test logs in
 * first. text reads a view under any root, state reads an order's state from the server store, and
 * detail opens the detail screen and waits until the order number shows. Steps that need
 * confirming in a dialog tap the dialog's right button, and the asserts then read the server rows
 * the action changed.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders: the tabs, an order's detail and what can be done with it. */
@RunWith(RobolectricTestRunner.class)
public class OrderFraTest extends ServerTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * States are compared as strings; the tests read 3 after receipt is confirmed and 5 after a
     * cancel.
     */
    private String state(String orderId) {
        return row("orders", "id", orderId).get("state").getAsString();
    }

    /** An order's detail, opened from the list of all orders as a tap does. */
    private NaviActivity detail(String orderId) throws Exception {
        Bundle args = new Bundle();
        args.putString("id", orderId);
        // open is given the detail screen and its args, the way a tap in the list would start it.
        NaviActivity act = open(OrderDetailFra.class, args);
        // The order number fills only after the detail loads, so later taps act on a filled
        // screen.
        waitFor(() -> text(act.getWindow().getDecorView(), R.id.tvOrdernum).length() > 0);
        return act;
    }

    @Test
    public void tabsListEachStateWithItsCount() throws Exception {
        login();
        Bundle args = new Bundle();
        args.putInt("position", 1);
        NaviActivity act = open(OrderFra.class, args);
        SlidingTabLayout tabs = act.findViewById(R.id.tabLayout);
        // Each of the five tab titles carries its count from the server: one order in each of the
        // four states and six in all, and every count must arrive before the check passes.
        waitFor(() -> "待付款(1)".contentEquals(tabs.getTitleView(1).getText())
                && "待发货(1)".contentEquals(tabs.getTitleView(2).getText())
                && "待收货(1)".contentEquals(tabs.getTitleView(3).getText())
                && "待评价(1)".contentEquals(tabs.getTitleView(4).getText())
                && "全部(6)".contentEquals(tabs.getTitleView(0).getText()));
        // position 1 made the to-pay tab the opening one.
        assertEquals(1, tabs.getCurrentTab());

        // pay from the list of orders to pay
        ViewPager pager = act.findViewById(R.id.viewPager);
        // The pager adapter hands back the page's fragment, whose list holds the one unpaid order.
        RecyclerView toPay = ((MFragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> toPay.getChildCount() == 1);
        TextView pay = toPay.getChildAt(0).findViewById(R.id.tvRight);
        assertEquals("去付款", pay.getText().toString());
        pay.performClick();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(PayOrderFra.class.getName(), screenOf(intent));
        // The pay screen gets the order's amount as a string with two decimals.
        assertEquals("50.00", intent.getBundleExtra(NaviActivity.EXTRA_ARGS).getString("paymoney"));
    }

    @Test
    public void unpaidOrderCountsDownAndIsPaidOrCancelledWithAReason() throws Exception {
        login();
        NaviActivity act = detail("1");
        TextView countDown = act.findViewById(R.id.countDownTimerView);
        // Waits until the countdown shows a value beginning 00:2, which shows it runs for an
        // unpaid order.
        waitFor(() -> countDown.getText().toString().startsWith("00:2"));
        assertEquals("去付款", text(act.getWindow().getDecorView(), R.id.tvRight));
        click(act, R.id.tvRight);
        assertEquals(PayOrderFra.class.getName(), screenOf(shadowOf(act).getNextStartedActivity()));

        click(act, R.id.tvLeft); // 取消订单
        NaviActivity cancel = next(act);
        RecyclerView reasons = cancel.findViewById(R.id.rv);
        // The cancel screen loads five reasons from the server.
        waitFor(() -> reasons.getChildCount() == 5);
        click(cancel, R.id.tvConfirm);
        // Confirming with no reason picked only shows a toast.
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        reasons.getChildAt(0).performClick();
        click(cancel, R.id.tvConfirm);
        waitFor(cancel::isFinishing);
        // A cancel sets state 5 on the server.
        assertEquals("5", state("1"));

        NaviActivity paid = detail("2"); // paid, awaiting shipment: its money comes back
        click(paid, R.id.tvLeft);
        NaviActivity again = next(paid);
        RecyclerView paidReasons = again.findViewById(R.id.rv);
        waitFor(() -> paidReasons.getChildCount() == 5);
        paidReasons.getChildAt(0).performClick();
        click(again, R.id.tvConfirm);
        waitFor(again::isFinishing);
        assertEquals("5", state("2"));
        // Cancelling the paid order also changes the member's money and sku 12's stock; the
        // asserts fix them at 54.00 and 81 after it.
        assertEquals("54.00", row("members", "id", UID).get("money").getAsString());
        assertEquals("81", row("goodsSkus", "id", "12").get("stocks").getAsString());
    }

    @Test
    public void shippedOrderShowsItsTracesAndReceiptIsConfirmedAfterAsking() throws Exception {
        login();
        NaviActivity act = detail("3");
        click(act, R.id.tvLeft); // 查看物流
        NaviActivity traces = next(act);
        RecyclerView list = traces.findViewById(R.id.recyclerView);
        // Four trace entries come back for the shipped order.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        click(traces, R.id.tvCopy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the tracking number on the system clipboard.
        assertEquals("SF1402387654321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Lets earlier loads finish, so the latest dialog below is the receipt question.
        settle();
        click(act, R.id.tvRight); // 确认收货
        assertEquals("2", state("3")); // asked first
        // Tapping the dialog's right button confirms, and the state moves from 2 to 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        waitFor(() -> "3".equals(state("3")));
    }

    @Test
    public void finishedOrderIsDeletedAfterAskingFromTheList() throws Exception {
        login();
        Bundle args = new Bundle();
        args.putInt("position", 0);
        NaviActivity act = open(OrderFra.class, args);
        ViewPager pager = act.findViewById(R.id.viewPager);
        RecyclerView list = ((MFragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // done ends as the index of order 5 among the six loaded rows, so the order of the list is
        // not assumed.
        int done = -1;
        for (int i = 0; i < 6; i++) {
            if ("5".equals(((DataListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(i)).id)) {
                done = i;
            }
        }
        list.scrollToPosition(done);
        // An effectively final copy of done, since the lambda below cannot use a local that is
        // reassigned.
        int row = done;
        // The row is only bound once it is scrolled into view, so the wait comes before its views
        // are read.
        waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // The delete action may sit on either button, so the left one is used only when it is
        // visible and reads 删除订单.
        TextView delete = item.findViewById(R.id.tvLeft).getVisibility() == View.VISIBLE
                && "删除订单".contentEquals(((TextView) item.findViewById(R.id.tvLeft)).getText())
                ? item.findViewById(R.id.tvLeft) : item.findViewById(R.id.tvRight);
        assertEquals("删除订单", delete.getText().toString());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // Deleting marks the row with memberDeleted instead of removing it, and the list drops to
        // five.
        waitFor(() -> row("orders", "id", "5").has("memberDeleted") && list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void finishedOrderIsDeletedFromItsDetailWhichThenCloses() throws Exception {
        login();
        NaviActivity act = detail("5");
        settle(); // the main screen's chained loads would put their loading dialog over the confirmation
        click(act, R.id.tvRight);
        // answer(true) accepts the confirmation that the right button raises.
        answer(true);
        waitFor(act::isFinishing);
        assertTrue(row("orders", "id", "5").has("memberDeleted"));
    }

    @Test
    public void shopIsCalledFromTheOrder() throws Exception {
        login();
        NaviActivity act = detail("2");
        // CALL_PHONE is granted first, so the tap is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(act, R.id.tvLxkf);
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled is the phone of shop 3, the shop that order 2 belongs to.
        assertEquals("tel:" + row("shops", "id", "3").get("phone").getAsString(), dial.getData().toString());
        // A paid order shows no countdown.
        assertNotEquals(View.VISIBLE, act.findViewById(R.id.countDownTimerView).getVisibility());
    }
}
