/*
 * Robolectric tests of the goods detail screen against the test server from ServerTest, covering
 * its parameters sheet, its reviews, collecting, the SKU sheet and the path from buy now to the
 * order confirmation. openGoods starts the screen for a goods id and holds until the name and the
 * review count are shown. sku taps a bottom button and returns the dialog registered under the
 * "sku" tag; both buttons open this same sheet, and its tvAddCar button carries the buy-now label
 * when the sheet comes from tvBuy. Login-gated actions are first tried as a guest, who must be
 * sent to LoginFra, and then after login.
 */
package com.dorrivik.zmlm.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;
import com.dorrivik.zmlm.ui.fragment.order.ConfirmOrderFra;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActTest extends ServerTest {

    /**
     * Works under any root view, whether the activity's decor view, a dialog's view or a list row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private GoodsDetailAct openGoods(String id) throws Exception {
        GoodsDetailAct act = start(GoodsDetailAct.class, id);
        View root = act.getWindow().getDecorView();
        // The review count is waited on as well, so tests that read it or the comment list do not
        // race the load.
        waitFor(() -> !text(root, R.id.tvName).isEmpty() && !text(root, R.id.tvPingjiaNum).isEmpty());
        return act;
    }

    /** Opens the SKU sheet with the add-to-cart or the buy-now button. */
    private View sku(GoodsDetailAct act, int button) {
        click(act, button);
        // The cast holds only once the click has shown the dialog under "sku"; without it,
        // findFragmentByTag returns null and getView throws.
        DialogFragment dialog = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("sku");
        return dialog.getView();
    }

    @Test
    public void goodsPageShowsDetailsParametersAndReviews() throws Exception {
        GoodsDetailAct act = openGoods("1");
        View root = act.getWindow().getDecorView();
        assertEquals("萨迦格言（藏汉对照）", text(root, R.id.tvName));
        assertEquals("¥28.00", text(root, R.id.tvPrice));
        assertEquals("库存：70", text(root, R.id.tvStock));
        assertEquals("用户评价（2）", text(root, R.id.tvPingjiaNum));
        click(act, R.id.tvCs);
        View cs = ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("cs")).getView();
        // Only the first four characters of the book title are compared.
        assertEquals("萨迦格言", text(cs, R.id.tvShuming).substring(0, 4));
        RecyclerView comments = act.findViewById(R.id.rvComment);
        waitFor(() -> comments.getChildCount() == 2);
        // The check is ORed over all rows, so at least one of the two comments must carry a seller
        // reply, whatever its position.
        boolean replied = false;
        for (int i = 0; i < comments.getChildCount(); i++) {
            replied |= text(comments.getChildAt(i), R.id.tvHuifu).startsWith("商家回复：");
        }
        assertTrue(replied);
    }

    @Test
    public void parametersStayWhenRecreated() throws Exception {
        // startKept keeps the ActivityController so the test can call recreate. After recreation,
        // page.get() returns the new instance, and the "cs" dialog must come back with its
        // content.
        ActivityController<GoodsDetailAct> page = startKept(GoodsDetailAct.class, "1");
        waitFor(() -> !text(page.get().getWindow().getDecorView(), R.id.tvName).isEmpty());
        click(page.get(), R.id.tvCs);
        page.recreate(); // as on a rotation
        View cs = ((DialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("cs")).getView();
        assertEquals("萨迦格言", text(cs, R.id.tvShuming).substring(0, 4));
    }

    @Test
    public void collectIsToggledAndLoginGated() throws Exception {
        GoodsDetailAct guest = openGoods("2");
        click(guest, R.id.tvCollect);
        // As a guest, the collect tap starts the login screen instead of changing anything.
        assertEquals(LoginFra.class.getName(), screenOf(shadowOf(guest).getNextStartedActivity()));

        login();
        GoodsDetailAct act = openGoods("2");
        TextView collect = act.findViewById(R.id.tvCollect);
        // Each tap flips the label, and the waits cover the server round trip.
        click(act, R.id.tvCollect);
        waitFor(() -> "已收藏".contentEquals(collect.getText()));
        click(act, R.id.tvCollect);
        waitFor(() -> "收藏".contentEquals(collect.getText()));
    }

    @Test
    public void chosenSkuAndQuantityGoIntoTheCart() throws Exception {
        login();
        GoodsDetailAct act = openGoods("1");
        View sheet = sku(act, R.id.tvAddCar);
        ViewGroup tags = sheet.findViewById(R.id.flowLayout);
        tags.getChildAt(1).performClick(); // 精装
        // Two plus taps lead to a stored quantity of 3, so the sheet starts at 1; the second tag
        // is stored as skuId 2.
        sheet.findViewById(R.id.ivAdd).performClick();
        sheet.findViewById(R.id.ivAdd).performClick();
        sheet.findViewById(R.id.tvAddCar).performClick();
        waitFor(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject line = row("shopcars", "memberId", UID);
        assertEquals("2", line.get("skuId").getAsString());
        assertEquals("3", line.get("num").getAsString());
    }

    @Test
    public void cartChecksSkuStockAndLogin() throws Exception {
        GoodsDetailAct guest = openGoods("3");
        // The guest is sent to login from inside the sheet, so no cart row can be written.
        sku(guest, R.id.tvAddCar).findViewById(R.id.tvAddCar).performClick();
        assertEquals(LoginFra.class.getName(), screenOf(shadowOf(guest).getNextStartedActivity()));

        login();
        GoodsDetailAct act = openGoods("3"); // 藏汉大辞典, 2 in stock
        View sheet = sku(act, R.id.tvAddCar);
        ((ViewGroup) sheet.findViewById(R.id.flowLayout)).getChildAt(0).performClick(); // deselects
        sheet.findViewById(R.id.tvAddCar).performClick();
        assertEquals("请选择要加入购物车的商品", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) sheet.findViewById(R.id.flowLayout)).getChildAt(0).performClick();
        // With 2 in stock, two plus taps ask for 3, which is refused with a stock toast, and no
        // cart row exists for the user.
        sheet.findViewById(R.id.ivAdd).performClick();
        sheet.findViewById(R.id.ivAdd).performClick();
        sheet.findViewById(R.id.tvAddCar).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(row("shopcars", "memberId", UID));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyNowReachesTheOrderConfirmation() throws Exception {
        login();
        GoodsDetailAct act = openGoods("5");
        View sheet = sku(act, R.id.tvBuy);
        assertEquals("立即购买", text(sheet, R.id.tvAddCar));
        ((ViewGroup) sheet.findViewById(R.id.flowLayout)).getChildAt(1).performClick(); // 精装 68.00
        sheet.findViewById(R.id.ivAdd).performClick();
        sheet.findViewById(R.id.tvAddCar).performClick();
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(ConfirmOrderFra.class.getName(), screenOf(intent));
        // The confirmation screen takes a list of DataListBean groups. Its first item carries
        // goods id 5 and quantity 2, one plus tap from the starting 1.
        List<DataListBean> shops = (List<DataListBean>) intent.getBundleExtra(NaviActivity.EXTRA_ARGS).getSerializable("list");
        assertEquals("5", shops.get(0).dataList.get(0).goodsId);
        assertEquals("2", shops.get(0).dataList.get(0).num);
        NaviActivity confirm = show(intent);
        // 68.00 times 2 gives 136, which the order total must contain before the page is used
        // further.
        waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tvOrderPrice).contains("136"));
        assertNotNull(confirm.findViewById(R.id.tvPname));
        assertEquals("格萨尔王传（第一部）", text(confirm.getWindow().getDecorView(), R.id.tvPname));
        waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tvUserName).length() > 0); // the default address is in
        click(confirm, R.id.tvSubmit);
        // Submitting starts another screen, whose paymoney is the same total formatted with two
        // decimals, 136.00.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals("136.00", shadowOf(confirm).getNextStartedActivity().getBundleExtra(NaviActivity.EXTRA_ARGS).getString("paymoney"));
    }
}
