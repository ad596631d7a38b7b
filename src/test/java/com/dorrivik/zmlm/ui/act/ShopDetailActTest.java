/*
 * Robolectric tests of the detail screen for shop 1 against the test server: sorting its goods,
 * showing its reviews, following it, its info page with dialling, and searching within it.
 * openShop holds until the shop name has loaded. page reaches a tab's fragment through the
 * ViewPager's adapter to read that tab's own views. Following is first tried as a guest, who must
 * be sent to LoginFra, and then after login, with the store's follow rows counted after each tap.
 */
package com.dorrivik.zmlm.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;
import com.dorrivik.zmlm.ui.fragment.shop.ShopGoodsSearchFra;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActTest extends ServerTest {

    private ShopDetailAct openShop() throws Exception {
        ShopDetailAct act = start(ShopDetailAct.class, "1");
        waitFor(() -> "雪域书店".contentEquals(((TextView) act.findViewById(R.id.tvShopName)).getText()));
        return act;
    }

    /** A view of one tab's page. */
    private static View page(ShopDetailAct act, int tab) {
        ViewPager pager = act.findViewById(R.id.viewPager);
        return ((MFragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void shopGoodsAreSortedAndItsReviewsShown() throws Exception {
        ShopDetailAct act = openShop();
        View goods = page(act, 0);
        RecyclerView list = goods.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).size() == 4);
        // The first tap on the price header gives the fixed order below; a second tap changes it
        // so that the last of those comes first.
        goods.findViewById(R.id.flPrice).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("萨迦格言（藏汉对照）", "米拉日巴道歌集", "西藏通史简编", "藏汉大辞典")));
        goods.findViewById(R.id.flPrice).performClick();
        waitFor(() -> names(list).get(0).equals("藏汉大辞典"));
        goods.findViewById(R.id.llZh).performClick();
        // The sort menu is a PopupWindow, fetched from the application shadow as the latest one
        // shown. Choosing its overall entry resets the label and keeps all four goods.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.llZongHe).performClick();
        waitFor(() -> "综合排序".contentEquals(((TextView) goods.findViewById(R.id.tvSort)).getText()) && names(list).size() == 4);

        ((ViewPager) act.findViewById(R.id.viewPager)).setCurrentItem(1);
        waitFor(() -> page(act, 1) != null);
        RecyclerView reviews = page(act, 1).findViewById(R.id.recyclerView);
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 2);
    }

    @Test
    public void followIsToggledAndLoginGated() throws Exception {
        ShopDetailAct guest = openShop();
        click(guest, R.id.tvAttend);
        assertEquals(LoginFra.class.getName(), screenOf(shadowOf(guest).getNextStartedActivity()));

        login();
        ShopDetailAct act = openShop();
        TextView follow = act.findViewById(R.id.tvAttend);
        assertEquals("关注", follow.getText().toString());
        click(act, R.id.tvAttend);
        waitFor(() -> "已关注".contentEquals(follow.getText()));
        assertEquals(1, server.store.where("shopFollows", "memberId", UID).size());
        click(act, R.id.tvAttend);
        waitFor(() -> "关注".contentEquals(follow.getText()));
        assertEquals(0, server.store.where("shopFollows", "memberId", UID).size());
    }

    @Test
    public void infoPageShowsTheShopAndCallsIt() throws Exception {
        ShopDetailAct shop = openShop();
        click(shop, R.id.llShopInfo);
        Intent intent = shadowOf(shop).getNextStartedActivity();
        ShopInfoAct info = Robolectric.buildActivity(ShopInfoAct.class, intent).setup().get();
        TextView phone = info.findViewById(R.id.tvShopPhone);
        waitFor(() -> phone.getText().length() > 0);
        // The info page shows the phone masked, but the dial intent must carry the full number
        // stored for shop 1.
        assertTrue(phone.getText().toString().contains("****"));
        // CALL_PHONE is granted before the tap, so the dial intent is started without a permission
        // request first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(info, R.id.ivPhone);
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + row("shops", "id", "1").get("phone").getAsString(), dial.getData().toString());
    }

    @Test
    public void searchInsideTheShop() throws Exception {
        ShopDetailAct shop = openShop();
        click(shop, R.id.tvSearch);
        Intent intent = shadowOf(shop).getNextStartedActivity();
        assertEquals(ShopGoodsSearchFra.class.getName(), screenOf(intent));
        NaviActivity search = show(intent);
        click(search, R.id.tvSearch);
        // Searching with an empty field is refused with a toast.
        assertEquals("请输入搜索关键字", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(search, R.id.etSearch, "史");
        click(search, R.id.tvSearch);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // The one-character keyword must match exactly one of the shop's goods.
        waitFor(() -> names(list).equals(Arrays.asList("西藏通史简编")));
    }
}
