/*
 * Drives the member's pages behind the Mine tab against the test server. These are the profile,
 * VIP purchase, points, goods history, reviews and the listening library. Pages are reached
 * through open, or through Robolectric activity builders where they are activities. Each test
 * waits for the server's answer, acts as a user would, then checks the shown views, the started
 * intents or the rows in server.store. In the VIP test the test code plays WeChat's part: it sets
 * the order paid and sends a PayResp.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.adapter.MyPagerAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.dorrivik.zmlm.ui.act.TsgAct;
import com.dorrivik.zmlm.ui.act.UserJfAct;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;
import com.dorrivik.zmlm.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The member's own pages behind the Mine tab: profile, VIP, points, history, reviews, library. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MemberPagesTest extends ServerTest {

    @Test
    public void profileSavesANewHeadPictureAndNickname() throws Exception {
        login();
        // The head-picture click uses the camera and storage, so the permissions are granted
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NaviActivity profile = open(UserInfoFra.class, new Bundle());
        TextView nickname = profile.findViewById(R.id.etNickname);
        // The nickname field fills only after the member's info arrives.
        waitFor(() -> "扎西".contentEquals(nickname.getText()));
        settle();
        // The phone is shown masked, with its middle digits hidden.
        assertEquals("138****0001", ((TextView) profile.findViewById(R.id.tvPhone)).getText().toString());
        // A nickname of only a space is refused like an empty one.
        type(profile, R.id.etNickname, " ");
        click(profile, R.id.tvSave);
        assertEquals(profile.getString(R.string.qsrnc), ShadowToast.getTextOfLatestToast());
        pause();
        click(profile, R.id.llHead);
        pickPhoto(profile);
        // One upload counted on the server means the head picture has arrived.
        waitFor(() -> server.store.uploads() == 1);
        settle();
        type(profile, R.id.etNickname, "扎西顿珠");
        click(profile, R.id.tvSave);
        waitFor(profile::isFinishing);
        JsonObject member = row("members", "id", UID);
        assertEquals("扎西顿珠", member.get("nickname").getAsString());
        // The head picture now points at the uploaded file.
        assertTrue(member.get("headimg").getAsString().contains("/upload/1_"));
    }

    @Test
    public void vipIsBoughtUnpaidUntilWeChatReportsItPaid() throws Exception {
        login();
        NaviActivity vip = open(VipFra.class, new Bundle());
        RecyclerView plans = vip.findViewById(R.id.recyclerView);
        TextView state = vip.findViewById(R.id.tvVipState);
        // Three plans and a filled state label mean both answers are in.
        waitFor(() -> plans.getChildCount() == 3 && state.length() > 0);
        settle();
        assertEquals(vip.getString(R.string.nbsvip), state.getText().toString());
        click(vip, R.id.tvBuy);
        assertEquals(vip.getString(R.string.xztc), ShadowToast.getTextOfLatestToast()); // no plan chosen
        plans.getChildAt(0).performClick(); // a month
        // With a plan now chosen, Buy sends an order.
        click(vip, R.id.tvBuy);
        waitFor(() -> server.store.find("vipOrders", "memberId", UID) != null);
        settle();
        JsonObject order = row("vipOrders", "memberId", UID);
        assertEquals("0", order.get("state").getAsString()); // WeChat answers unpaid here

        // test code stands in for WeChat: the order is paid and the WeChat app comes back
        order.addProperty("state", "1");
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The pay-entry activity is only created, and onResp is called with ERR_OK as the WeChat
        // app would call it.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        // The state label changing to start with "VIP" shows the page reloaded the member after
        // payment.
        waitFor(() -> state.getText().toString().startsWith("VIP"));
    }

    @Test
    public void pointsShowTheirBalanceAndRecords() throws Exception {
        login();
        // The balance comes in through the "Integral" extra and is shown as given.
        Intent points = new Intent(RuntimeEnvironment.getApplication(), UserJfAct.class).putExtra("Integral", "0");
        UserJfAct act = Robolectric.buildActivity(UserJfAct.class, points).setup().get();
        RecyclerView records = act.findViewById(R.id.recyclerView);
        waitFor(() -> records.getAdapter().getItemCount() == 3 && records.getChildCount() == 3);
        assertEquals("0", ((TextView) act.findViewById(R.id.tvJifen)).getText().toString());
        // Each record's amount carries a sign and digits, for example "+10" or "-5".
        assertTrue(((TextView) records.getChildAt(0).findViewById(R.id.tvNum)).getText().toString().matches("[+-]\\d+"));
    }

    @Test
    public void viewedGoodsIsRecordedAndARecordDeleted() throws Exception {
        login();
        Robolectric.buildActivity(GoodsDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailAct.class).putExtra("id", "1")).setup();
        // Opening goods "1" adds its view to the member's records, bringing them to four.
        waitFor(() -> server.store.where("goodsRecords", "memberId", UID).size() == 4);
        NaviActivity history = open(UserLljlFra.class, new Bundle());
        RecyclerView list = history.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        assertEquals("萨迦格言（藏汉对照）", names(list).get(0)); // the latest first
        // Deleting the first record removes it both from the list and from the server.
        list.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, server.store.where("goodsRecords", "memberId", UID).size());
        // A record row opens the goods page again.
        list.getChildAt(0).performClick();
        assertEquals(GoodsDetailAct.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myReviewsShowTheShopsReplyAndOneIsDeletedWhenConfirmed() throws Exception {
        login();
        NaviActivity reviews = open(UserEvaluateFra.class, new Bundle());
        RecyclerView list = reviews.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        // Declining the confirmation keeps both reviews.
        answer(false);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        answer(true);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The confirmed delete leaves one of the member's pingjias rows.
        assertEquals(1, server.store.where("pingjias", "memberId", UID).size());
    }

    @Test
    public void listeningLibraryShowsItsTimeAndBooks() throws Exception {
        login();
        TsgAct library = Robolectric.buildActivity(TsgAct.class).setup().get();
        TextView time = library.findViewById(R.id.tvTime);
        settle(); // the library's answer is in (the label shows "0" until then)
        assertTrue(time.getText().toString().startsWith("1")); // an hour and a minute
        ViewPager pager = library.findViewById(R.id.viewPager);
        // The first pager page holds the books.
        RecyclerView books = ((MyPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> books.getAdapter().getItemCount() == 3);
        library.onWindowFocusChanged(true); // the shelves get their height
        shadowOf(getMainLooper()).idle();
        books.getChildAt(0).performClick();
        Intent album = shadowOf(library).getNextStartedActivity();
        assertEquals(ZhuanJiDetailAct.class.getName(), album.getComponent().getClassName());
        // The album id of the first book is kept, to prove below that it is the one deleted.
        String first = album.getStringExtra("id");
        books.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        waitFor(() -> books.getAdapter().getItemCount() == 2);
        // None of the two books left has the deleted book's id.
        for (Object book : ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData()) {
            assertTrue(!first.equals(((DataListBean) book).id));
        }
    }
}
