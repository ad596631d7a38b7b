/*
 * Pays one order in each way the pay screen offers and checks the server's order and member rows
 * after each payment. payScreen logs in, submits a one-line buy-now order through the confirmation
 * screen and keeps the pay intent in payIntent. reopen builds a fresh pay screen from that intent,
 * so each test must call payScreen before reopen or order. Changes to the member's money, password
 * or points are made in the store and then read by a reopened screen. Balance payment asks for the
 * pay password, points pay at once, and WeChat or Alipay leave the order unpaid until the WeChat
 * callback activity reports success.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.utils.Md5;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayOrderFraTest extends ServerTest {

    /**
     * Set by payScreen and read by reopen and order(); it is null until payScreen has run.
     */
    private Intent payIntent;

    /** Buys one 仓央嘉措诗集 (32.00) now, as the goods page does, and returns the pay screen. */
    private NaviActivity payScreen() throws Exception {
        login();
        DetailListBean goods = new DetailListBean();
        goods.goodsId = "9";
        goods.skuId = "12";
        goods.name = "仓央嘉措诗集";
        goods.price = "32.00";
        goods.num = "1";
        DataListBean shop = new DataListBean();
        shop.sid = "3";
        shop.dataList = new ArrayList<>();
        shop.dataList.add(goods);
        ArrayList<DataListBean> list = new ArrayList<>();
        list.add(shop);
        Bundle args = new Bundle();
        args.putSerializable("list", list);
        // type 0 marks a buy-now order, against 1 for an order from the cart.
        args.putInt("type", 0);
        NaviActivity confirm = open(ConfirmOrderFra.class, args);
        waitFor(() -> ((TextView) confirm.findViewById(R.id.tvUserName)).length() > 0);
        click(confirm, R.id.tvSubmit);
        // Submitting starts the pay screen, so a queued intent ends the wait.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        payIntent = shadowOf(confirm).getNextStartedActivity();
        return reopen();
    }

    /** The pay screen again, as it shows after coming back to it. */
    private NaviActivity reopen() throws Exception {
        NaviActivity pay = show(payIntent);
        // The balance text fills once the member's figures arrive.
        waitFor(() -> ((TextView) pay.findViewById(R.id.tvBalance)).length() > 0);
        settle(); // the member's figures are all in before a tap
        return pay;
    }

    /** The order the pay screen pays. */
    private JsonObject order() {
        // Here ordernum is matched against the order's id field.
        return server.store.find("orders", "id", payIntent.getBundleExtra(NaviActivity.EXTRA_ARGS).getString("ordernum"));
    }

    private JsonObject member() {
        return row("members", "id", UID);
    }

    @Test
    public void balancePaymentNeedsMoneyAndThePayPassword() throws Exception {
        NaviActivity pay = payScreen();
        click(pay, R.id.cb_Balance);
        click(pay, R.id.tvPay);
        // The member starts without enough balance for 32.00, so paying stops at a toast.
        assertEquals(pay.getString(R.string.zhyebz), ShadowToast.getTextOfLatestToast());

        member().addProperty("money", "100.00"); // the member's money, set by test code
        // The password is stored as its Md5 hash, so the typed 135790 must hash to it to pass.
        member().addProperty("payPassword", Md5.encode("135790"));
        // A fresh screen reads the new money and password from the server.
        pay = reopen();
        click(pay, R.id.cb_Balance);
        click(pay, R.id.tvPay);
        // The password input is a dialog fragment added under the tag Menu; setting six digits
        // submits it with no further tap.
        DialogFragment input = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("Menu");
        ((EditText) input.getView().findViewById(R.id.etPsw)).setText("000000");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the order unpaid.
        assertEquals("0", order().get("state").getAsString());

        click(pay, R.id.tvPay);
        // Each tap on pay shows a fresh input, so it is looked up again.
        input = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("Menu");
        ((EditText) input.getView().findViewById(R.id.etPsw)).setText("135790");
        NaviActivity paid = pay;
        waitFor(paid::isFinishing);
        NaviActivity success = show(shadowOf(pay).getNextStartedActivity());
        assertEquals("订单号：" + payIntent.getBundleExtra(NaviActivity.EXTRA_ARGS).getString("ordernum"),
                ((TextView) success.findViewById(R.id.tvOrderNum)).getText().toString());
        assertEquals("1", order().get("state").getAsString());
        // 100.00 less the 32.00 order leaves 68.00.
        assertEquals("68.00", member().get("money").getAsString());
    }

    @Test
    public void pointsPayTheOrder() throws Exception {
        NaviActivity pay = payScreen();
        click(pay, R.id.cb_Jf);
        click(pay, R.id.tvPay);
        // Without enough points, paying is refused with a toast.
        assertEquals(pay.getString(R.string.jfbz), ShadowToast.getTextOfLatestToast());
        member().addProperty("integral", "400000");
        NaviActivity again = reopen();
        click(again, R.id.cb_Jf);
        click(again, R.id.tvPay);
        waitFor(again::isFinishing);
        assertEquals("1", order().get("state").getAsString());
        // 400000 less the 80000 left means 320000 points paid for the 32.00 order.
        assertEquals("80000", member().get("integral").getAsString());
    }

    @Test
    public void weChatAndAlipayAnswerUnpaidUntilWeChatReportsPaid() throws Exception {
        NaviActivity pay = payScreen();
        click(pay, R.id.cb_WeChat);
        click(pay, R.id.tvPay);
        // WeChat puts up no text to wait on, so a fixed pause and a looper idle let its answer
        // arrive first.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        click(pay, R.id.cb_Alipay);
        click(pay, R.id.tvPay);
        waitFor(() -> ShadowLog.getLogsForTag("handleMessage").size() == 1); // Alipay's answer came back
        assertEquals("0", order().get("state").getAsString());
        // Neither answer opens a screen while the order is unpaid.
        assertNull(shadowOf(pay).getNextStartedActivity());

        // test code stands in for WeChat: the order is paid and the WeChat app comes back
        order().addProperty("state", "1");
        WXPayEntryActivity back = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // An ERR_OK response to the callback activity is what sends the pay screen on to success,
        // once the looper is idled.
        back.onResp(resp);
        shadowOf(getMainLooper()).idle();
        assertEquals(PaySuccessFra.class.getName(), screenOf(shadowOf(pay).getNextStartedActivity()));
    }
}
