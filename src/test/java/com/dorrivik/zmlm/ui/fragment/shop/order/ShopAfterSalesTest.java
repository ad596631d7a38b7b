/*
 * Opens the after-sales screen of shop 3 as seller member 4 through the dashboard counter, then
 * answers refund records from its tabs. Rows are addressed by record id rather than by position:
 * ids reads the adapter's data, and row scrolls to that id so its view holder exists. Each test
 * presses a row's tvLeft or tvRight, handles the dialog that follows, then polls the refunds table
 * for the new state, such as 5 after a payout or 6 after a rejection.
 */
package com.dorrivik.zmlm.ui.fragment.shop.order;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.act.ShopHomeAct;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The after-sales requests of shop 3 (seller: member 4), answered from its lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ShopAfterSalesTest extends ServerTest {

    /**
     * The after-sales screen opened before each test on its "to handle" tab.
     */
    private NaviActivity requests;

    /** Opens the after-sales screen on its "to handle" tab, as the dashboard's counter does. */
    @Before
    public void toHandle() {
        loginAs("4");
        ShopHomeAct home = start(ShopHomeAct.class, null);
        click(home, R.id.tvDcl);
        requests = next(home);
    }

    /**
     * Ids are collected in adapter order, so an index here is also an adapter position.
     */
    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((DataListBean) row).id);
        }
        return ids;
    }

    private static View row(RecyclerView list, String id) {
        // Scrolling first makes the RecyclerView bind the row, and idling the main looper runs
        // that layout. Without this, findViewHolderForAdapterPosition returns null for a row that
        // is off screen. An unknown id gives index -1.
        list.scrollToPosition(ids(list).indexOf(id));
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(ids(list).indexOf(id)).itemView;
    }

    /**
     * One row of the refunds table, found by id.
     */
    private JsonObject record(String id) {
        return row("refunds", "id", id);
    }

    @Test
    public void refundIsAgreedWithAnAmountAndPaidToTheBuyer() throws Exception {
        RecyclerView list = tab(requests, 1);
        // Tab 1 holds two requests, records 2 and 3.
        waitFor(() -> ids(list).size() == 2 && list.getChildCount() == 2);
        row(list, "2").findViewById(R.id.tvRight).performClick();
        Dialog agree = ShadowDialog.getLatestDialog();
        EditText amount = agree.findViewById(R.id.etMoney);
        assertEquals("35.00", amount.getText().toString()); // the order's price to begin with
        amount.setText("");
        // An emptied amount is refused with a toast before anything is sent, and the dialog stays
        // open for the next try.
        agree.findViewById(R.id.tvRight).performClick();
        assertEquals(requests.getString(R.string.qsrtkje), ShadowToast.getTextOfLatestToast());
        amount.setText("30.00");
        agree.findViewById(R.id.tvRight).performClick();
        waitFor(() -> "5".equals(record("2").get("state").getAsString()));
        // Member 7's money reads 130.00, which is the balance raised by the 30.00 agreed rather
        // than by the 35.00 order price.
        assertEquals("130.00", row("members", "id", "7").get("money").getAsString());
        // The agreed record leaves the tab, so only record 3 is left.
        waitFor(() -> ids(list).equals(List.of("3")));

        Bundle args = new Bundle(); // the record's detail, as the list opens it
        args.putString("ordernum", "2");
        TextView money = open(ShopShOrderDetailFra.class, args).findViewById(R.id.tvMoney);
        waitFor(() -> money.length() > 0);
        // The detail shows the agreed 30.00, not the 35.00 order price.
        assertEquals("¥30.00", money.getText().toString());
    }

    @Test
    public void refundIsRejectedWithAReason() throws Exception {
        RecyclerView list = tab(requests, 1);
        waitFor(() -> ids(list).size() == 2 && list.getChildCount() == 2);
        // tvLeft on record 3 opens a dialog that asks for the reason.
        row(list, "3").findViewById(R.id.tvLeft).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.etInput)).setText("图书已拆封使用，不予退款");
        reason.findViewById(R.id.tvInputSend).performClick();
        waitFor(() -> "6".equals(record("3").get("state").getAsString()));
        // The typed reason is stored on the record as jujueReason.
        assertEquals("图书已拆封使用，不予退款", record("3").get("jujueReason").getAsString());
    }

    @Test
    public void returnedGoodsAreSignedForAndTheRefundPaid() throws Exception {
        RecyclerView list = tab(requests, 2);
        // Waits until record 4 is in the data and every row is laid out, so row() can reach it.
        waitFor(() -> ids(list).contains("4") && list.getChildCount() == ids(list).size());
        row(list, "4").findViewById(R.id.tvRight).performClick();
        answer(false);
        // Declining leaves record 4 at state 3, so the check needs no wait.
        assertEquals("3", record("4").get("state").getAsString());
        row(list, "4").findViewById(R.id.tvRight).performClick();
        answer(true);
        waitFor(() -> "5".equals(record("4").get("state").getAsString()));
    }

    @Test
    public void refusedRecordIsDeletedWhenConfirmedAndOneIsOpened() throws Exception {
        RecyclerView list = tab(requests, 0);
        waitFor(() -> ids(list).contains("7") && list.getChildCount() > 0);
        // tvLeft on refused record 7 asks for confirmation before deleting it.
        row(list, "7").findViewById(R.id.tvLeft).performClick();
        answer(true);
        waitFor(() -> !ids(list).contains("7"));

        // Waits for the refreshed list to hold record 5 again before clicking its row.
        waitFor(() -> list.getChildCount() > 0 && ids(list).contains("5"));
        row(list, "5").performClick();
        NaviActivity detail = next(requests);
        TextView state = detail.findViewById(R.id.tvState);
        waitFor(() -> state.length() > 0);
        assertEquals(detail.getString(R.string.sjyqs), state.getText().toString()); // the seller has signed for the goods
    }
}
