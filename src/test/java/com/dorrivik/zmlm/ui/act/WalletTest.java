/*
 * Exercises the member, creator and shop wallets against the test server's store. Tests seed
 * balances and records straight into rows, then read them back after each action. The shared
 * withdraw helper opens the withdrawal screen from whichever wallet activity it is given and walks
 * the form's validation in a fixed order. It returns once the success screen has been started, so
 * each test only sets a starting balance and checks the amount taken off. Recharge and the monthly
 * statement are checked through their toasts, their date and month dialogs, and the record lists.
 */
package com.dorrivik.zmlm.ui.act;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.fragment.user.TxSuccessFra;
import com.dorrivik.zmlm.ui.fragment.user.ZdDetailFra;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wallets: recharge, withdrawals, records, the monthly statement. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ServerTest {

    /**
     * Reads a TextView's current text under any root, whether an activity's decor view or a single
     * list row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Fills the withdrawal form one field at a time, each refused until the next is there. */
    private NaviActivity withdraw(android.app.Activity wallet, String money) throws Exception {
        click(wallet, R.id.tvTx);
        NaviActivity tx = next(wallet);
        View form = tx.getWindow().getDecorView();
        // the balance and the platform's fee rate have come
        waitFor(() -> text(form, R.id.tvMoney).contains("¥") && !"0".equals(text(form, R.id.tvWithdrawalStandard)));
        // Each submit is checked against the latest toast, so the order matters: the name's hint
        // comes first, then the account's, then the amount's, and the toast changes only once the
        // field before it is filled.
        click(tx, R.id.tvSubmit);
        assertEquals(((TextView) tx.findViewById(R.id.etAliName)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(tx, R.id.etAliName, "扎西");
        click(tx, R.id.tvSubmit);
        assertEquals(((TextView) tx.findViewById(R.id.etAliNumber)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        type(tx, R.id.etAliNumber, "zhaxi@example.com");
        click(tx, R.id.tvSubmit);
        assertEquals(((TextView) tx.findViewById(R.id.etMoney)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        // 100000 is far above any balance these tests seed, so the submit is refused with the
        // ktxjebz string instead of reaching the agreement check.
        type(tx, R.id.etMoney, "100000");
        click(tx, R.id.tvSubmit);
        assertEquals(tx.getString(R.string.ktxjebz), ShadowToast.getTextOfLatestToast());
        type(tx, R.id.etMoney, money);
        click(tx, R.id.tvSubmit);
        assertEquals("请同意提现协议", ShadowToast.getTextOfLatestToast());
        // The agreement box is ticked last; until then every submit only toasts its request and
        // sends nothing.
        click(tx, R.id.cbAgree);
        click(tx, R.id.tvSubmit);
        // The success screen starts only after the server answers, so the helper waits for a
        // started activity before asserting that it hosts TxSuccessFra.
        waitFor(() -> shadowOf(tx).peekNextStartedActivity() != null);
        assertEquals(TxSuccessFra.class.getName(), screenOf(shadowOf(tx).getNextStartedActivity()));
        return tx;
    }

    @Test
    public void memberWithdrawsAndSeesTheRecordAndItsDetail() throws Exception {
        login();
        // The balance is written into the store's members row before the wallet is built, so the
        // screen's first fetch already shows 200.00.
        row("members", "id", UID).addProperty("money", "200.00");
        UserWalletAct wallet = Robolectric.buildActivity(UserWalletAct.class).setup().get();
        waitFor(() -> "200.00".equals(text(wallet.getWindow().getDecorView(), R.id.tvBalance)));
        withdraw(wallet, "50");
        // 200.00 less the 50 withdrawn leaves 150.00 in the store.
        assertEquals("150.00", row("members", "id", UID).get("money").getAsString());

        // A fresh wallet activity is built so the records are fetched after the withdrawal; its
        // one row is the 50 debit, shown as -50.00.
        UserWalletAct again = Robolectric.buildActivity(UserWalletAct.class).setup().get();
        RecyclerView records = again.findViewById(R.id.recyclerView);
        waitFor(() -> records.getChildCount() == 1);
        assertEquals("-50.00", text(records.getChildAt(0), R.id.tvMoney));
        records.getChildAt(0).performClick();
        NaviActivity detail = next(again);
        // A record row opens a NaviActivity whose content fragment is ZdDetailFra, and there the
        // withdrawal is typed as 支出.
        assertEquals(ZdDetailFra.class, detail.getSupportFragmentManager().findFragmentById(R.id.naviContent).getClass());
        assertEquals("支出", text(detail.getWindow().getDecorView(), R.id.tvType));

        // a range that ended yesterday holds nothing
        click(again, R.id.tvTime);
        DialogFragment range = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("tag");
        // The start date is the first of yesterday's month and the end date is yesterday, so
        // today's withdrawal falls outside the range. DatePicker months are zero-based, hence the
        // minus one.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ((DatePicker) range.getView().findViewById(R.id.dpStart)).updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, 1);
        ((DatePicker) range.getView().findViewById(R.id.dpEnd)).updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        range.getView().findViewById(R.id.tvConfirm).performClick();
        // The empty view llNoData is checked along with the zero count, so the test covers the
        // no-data display and not only the adapter.
        waitFor(() -> records.getAdapter().getItemCount() == 0 && again.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE);
    }

    @Test
    public void creatorAndShopWithdrawFromTheirOwnWallets() throws Exception {
        login();
        JsonObject creator = new JsonObject(); // the member became a creator earlier
        creator.addProperty("memberId", UID);
        creator.addProperty("name", "扎西");
        creator.addProperty("money", "80.00");
        server.store.insert("creators", creator);
        // With type 1 the wallet shows the creator balance kept in the creators row linked by
        // memberId; type 2 below shows the shop's.
        Intent asCreator = new Intent(RuntimeEnvironment.getApplication(), UserWalletAct2.class).putExtra("type", 1);
        UserWalletAct2 creatorWallet = Robolectric.buildActivity(UserWalletAct2.class, asCreator).setup().get();
        waitFor(() -> text(creatorWallet.getWindow().getDecorView(), R.id.tvBalance1).contains("80"));
        withdraw(creatorWallet, "30");
        // 80.00 less the 30 withdrawn leaves 50.00 in the creators row.
        assertEquals("50.00", row("creators", "memberId", UID).get("money").getAsString());

        // Only the saved uid is replaced before the shop wallet is built, so that wallet is
        // fetched for member 2.
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "uid", "2"); // 索朗, who keeps 雪域书店
        Intent asShop = new Intent(RuntimeEnvironment.getApplication(), UserWalletAct2.class).putExtra("type", 2);
        UserWalletAct2 shopWallet = Robolectric.buildActivity(UserWalletAct2.class, asShop).setup().get();
        RecyclerView records = shopWallet.findViewById(R.id.recyclerView);
        // The shop's one record is laid out before withdrawing, so the list's first load has
        // finished.
        waitFor(() -> records.getChildCount() == 1);
        withdraw(shopWallet, "20");
        // 100.00 is the shop row's balance after the 20 is taken off.
        assertEquals("100.00", row("shops", "id", "1").get("money").getAsString());
    }

    @Test
    public void rechargeNeedsAnAmountAndAMethodAndStaysUnpaid() throws Exception {
        login();
        UserWalletAct wallet = Robolectric.buildActivity(UserWalletAct.class).setup().get();
        click(wallet, R.id.tvCharge);
        NaviActivity charge = next(wallet);
        // With no amount chosen, the first submit gives the amount toast.
        click(charge, R.id.tvCharge);
        assertEquals("请输入或选择充值金额", ShadowToast.getTextOfLatestToast());
        RecyclerView amounts = charge.findViewById(R.id.rvMoney);
        amounts.getChildAt(1).performClick(); // 30
        click(charge, R.id.tvCharge);
        assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());
        click(charge, R.id.cb_Alipay);
        click(charge, R.id.cb_Alipay); // ticked off again
        click(charge, R.id.tvCharge);
        // With the method unticked again the submit must send nothing; settle lets pending work
        // finish, so a missing rechargeOrders row is meaningful.
        settle();
        assertNull(server.store.find("rechargeOrders", "memberId", UID));
        click(charge, R.id.cb_Alipay);
        click(charge, R.id.tvCharge);
        waitFor(() -> server.store.find("rechargeOrders", "memberId", UID) != null);
        // The sleep and the looper idle give delayed work posted after the order is created time
        // to run, so the checks below see the state after it.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertEquals("30", row("rechargeOrders", "memberId", UID).get("money").getAsString().replace(".00", ""));
        // The member's money stays 0.00 because only the order is created and no payment completes
        // in the test.
        assertEquals("0.00", row("members", "id", UID).get("money").getAsString());
    }

    @Test
    public void monthlyStatementShowsTheChosenMonth() throws Exception {
        login();
        JsonObject record = new JsonObject();
        record.addProperty("wallet", "member");
        record.addProperty("ownerId", UID);
        record.addProperty("title", "充值");
        record.addProperty("money", "30.00");
        record.addProperty("type", "1");
        record.addProperty("createDate", LocalDate.now() + " 09:00:00");
        // createDate is today's date, so the record falls in the statement's first-loaded period
        // and shows as the single row.
        server.store.insert("moneyRecords", record);
        UserZdActivity act = Robolectric.buildActivity(UserZdActivity.class).setup().get();
        RecyclerView records = act.findViewById(R.id.recyclerView);
        waitFor(() -> records.getChildCount() == 1);
        assertEquals("+30.00", text(records.getChildAt(0), R.id.tvMoney));

        click(act, R.id.tvMonth); // confirmed unturned, it takes the month its wheels show
        View month = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("tag")).getView();
        month.findViewById(R.id.tvConfirm).performClick();
        shadowOf(getMainLooper()).idle();
        // The untouched wheels confirm December of last year: for a current year Y the text reads
        // "Y-1 - 12".
        assertEquals((LocalDate.now().getYear() - 1) + " - 12", text(act.getWindow().getDecorView(), R.id.tvMonth));
        // settle lets the reload for the chosen month finish before the dialog is opened again.
        settle();

        click(act, R.id.tvMonth);
        month = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("tag")).getView();
        turn(month.findViewById(R.id.wheelViewYear), 3); // two years ago
        turn(month.findViewById(R.id.wheelViewMonth), 5); // June
        month.findViewById(R.id.tvConfirm).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals((LocalDate.now().getYear() - 2) + " - 06", text(act.getWindow().getDecorView(), R.id.tvMonth));
        // No record was seeded for that month, so the list empties.
        waitFor(() -> records.getAdapter().getItemCount() == 0);
    }
}
