/*
 * Robolectric tests of the seller dashboard, run as member 4, whose shop is shop 3, against the
 * test server. seller builds the dashboard and waits for the shop name, so each test starts with
 * the figures loaded. The tests check the counters and the order and after-sales links, the
 * approved application shown read-only, the shop wallet, and the decoration screen, comparing what
 * is shown with the records in the server store.
 */
package com.dorrivik.zmlm.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.fragment.shop.DpzxFra;
import com.dorrivik.zmlm.ui.fragment.shop.order.ShopOrderFra;
import com.dorrivik.zmlm.ui.fragment.shop.order.ShopTkshOrderFra;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The seller's dashboard of shop 3 (member 4): its figures, its wallet and its decoration. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ShopHomeActTest extends ServerTest {

    /**
     * Dashboard under test, rebuilt for each test by seller.
     */
    private ShopHomeAct home;

    @Before
    public void seller() throws Exception {
        loginAs("4");
        home = start(ShopHomeAct.class, null);
        waitFor(() -> text(R.id.tvShopName).length() > 0);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsIncomeCountersAndRating() {
        assertEquals("格桑文化书社", text(R.id.tvShopName));
        // The shop phone is shown masked.
        assertEquals("083****6003", text(R.id.tvShopPhone));
        assertTrue(text(R.id.tvShopHaoping).endsWith("%"));
        assertEquals("2", text(R.id.tvDaifahuo)); // orders 2 and 8 wait to be shipped
        assertEquals("1", text(R.id.tvDaishouhuo));
        assertEquals("2", text(R.id.tvDaichuli)); // after-sales requests 2 and 3
        assertEquals("3", text(R.id.tvJinxingzhong));
        click(home, R.id.tvDfh);
        Intent toShip = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopOrderFra.class.getName(), screenOf(toShip));
        // The to-ship link opens the shop order list at tab position 1.
        assertEquals(1, toShip.getBundleExtra(NaviActivity.EXTRA_ARGS).getInt("position"));
        click(home, R.id.tvDcl);
        assertEquals(ShopTkshOrderFra.class.getName(), screenOf(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void editShowsTheShopsApprovedApplication() throws Exception {
        click(home, R.id.tvXg);
        NaviActivity apply = show(shadowOf(home).getNextStartedActivity());
        TextView state = apply.findViewById(R.id.tvState);
        waitFor(() -> state.length() > 0);
        // The application is shown in its approved state, with the stored name and no submit
        // button, so it cannot be sent again.
        assertEquals(apply.getString(R.string.shtg), state.getText().toString());
        assertEquals("格桑文化书社", ((TextView) apply.findViewById(R.id.etShopName)).getText().toString());
        assertEquals(View.GONE, apply.findViewById(R.id.tvSubmit).getVisibility());
    }

    @Test
    public void walletShowsTheShopsMoney() throws Exception {
        click(home, R.id.tvQb);
        Intent wallet = shadowOf(home).getNextStartedActivity();
        // The wallet intent carries type 2, and the wallet is built here from that same intent, so
        // the balance shown must equal the stored money of shop 3.
        assertEquals(2, wallet.getIntExtra("type", 0));
        UserWalletAct2 act = Robolectric.buildActivity(UserWalletAct2.class, wallet).setup().get();
        TextView balance = act.findViewById(R.id.tvBalance1);
        waitFor(() -> "35.00".contentEquals(balance.getText()));
        assertEquals(row("shops", "id", "3").get("money").getAsString(), balance.getText().toString());
    }

    @Test
    public void shopIsDecoratedWithANameIntroLogoAndPictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.llUserInfo);
        Intent decorate = shadowOf(home).getNextStartedActivity();
        assertEquals(DpzxFra.class.getName(), screenOf(decorate));
        NaviActivity act = show(decorate);
        RecyclerView pictures = act.findViewById(R.id.rvImages);
        // The screen loads the current name and three cells in the picture list before anything is
        // edited.
        waitFor(() -> ((TextView) act.findViewById(R.id.etShopName)).length() > 0 && pictures.getAdapter().getItemCount() == 3);

        type(act, R.id.etShopName, "");
        // With an empty shop name, saving is refused with the qsrdpmc toast.
        click(act, R.id.tvSave);
        assertEquals(act.getString(R.string.qsrdpmc), ShadowToast.getTextOfLatestToast());

        pause();
        click(act, R.id.llLogo);
        pickPhoto(act);
        // The logo is uploaded first; the upload count reaching 1 and settle let it land before
        // the next pick starts.
        waitFor(() -> server.store.uploads() == 1);
        settle();
        pause();
        pictures.getChildAt(2).performClick(); // the add cell after the two pictures
        pickPhoto(act);
        // Picking a picture adds a cell, so the list grows from 3 to 4.
        waitFor(() -> pictures.getAdapter().getItemCount() == 4);
        type(act, R.id.etShopName, "格桑藏文书社");
        type(act, R.id.etJianjie, "藏文古籍与新书。");
        click(act, R.id.tvSave);
        // Saving finishes the screen. The shop then has the new name and an uploaded logo, and the
        // decoration record holds three images: the two earlier ones and the new one.
        waitFor(act::isFinishing);
        JsonObject shop = row("shops", "id", "3");
        assertEquals("格桑藏文书社", shop.get("name").getAsString());
        assertEquals(3, row("shopDecorates", "shopId", "3").getAsJsonArray("imgs").size());
        assertTrue(shop.get("logo").getAsString().contains("/upload/"));
    }
}
