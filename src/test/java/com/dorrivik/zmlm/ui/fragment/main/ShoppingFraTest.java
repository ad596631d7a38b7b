/*
 * Checks the book-shop tab of MainActivity. After switching to the tab, the test waits for the
 * banner, the category carousel and the goods list to load, then taps entries in each and reads
 * the intents they started. The three banners lead to a goods page, a shop page and a web page;
 * their order is not fixed, so the results are gathered into a set.
 */
package com.dorrivik.zmlm.ui.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.dorrivik.zmlm.ui.act.MainActivity;
import com.dorrivik.zmlm.ui.act.ShopDetailAct;
import com.dorrivik.zmlm.ui.fragment.goods.ClassifyGoodsFra;
import com.dorrivik.zmlm.ui.fragment.system.WebFra;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The book-shop tab: its banner, its category carousel and its goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ShoppingFraTest extends ServerTest {

    @Test
    public void bannerCategoriesAndGoodsOpenTheirScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tabShop);
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShoppingFra).findFirst().get().getView(); // the home tab's views are there too
        BGABanner banner = tab.findViewById(R.id.banner);
        BGABanner categories = tab.findViewById(R.id.bannerClassify);
        RecyclerView goods = tab.findViewById(R.id.rvGoods);
        // One wait covers all three views, since each is filled by its own load.
        waitFor(() -> banner.getItemCount() == 3 && categories.getItemCount() == 1 && goods.getChildCount() > 0);

        // one banner of each kind: a goods, a shop, a web page
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            banner.getItemView(i).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            String screen = page.getComponent().getClassName();
            // Plain activities are named together with their "id" extra after "#", so goods 9 and
            // shop 2 can be told apart; a screen hosted by NaviActivity is named by screenOf
            // alone.
            opened.add(screen.equals(NaviActivity.class.getName()) ? screenOf(page) : screen + "#" + page.getStringExtra("id"));
        }
        // Comparing sets ignores the banner order and requires each kind exactly once.
        assertEquals(Set.of(GoodsDetailAct.class.getName() + "#9", ShopDetailAct.class.getName() + "#2", WebFra.class.getName()), opened);

        RecyclerView kinds = categories.getItemView(0).findViewById(R.id.rvClassify);
        // The carousel's first page holds a grid of 4 categories; the count is known before its
        // children are laid out, so the children are awaited next.
        assertEquals(4, kinds.getAdapter().getItemCount());
        waitFor(() -> kinds.getChildCount() == 4);
        kinds.getChildAt(1).performClick();
        Intent kind = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassifyGoodsFra.class.getName(), screenOf(kind));
        // Index 1 is 工具书, passed as the name argument of ClassifyGoodsFra.
        assertEquals("工具书", kind.getBundleExtra(NaviActivity.EXTRA_ARGS).getString("name"));

        String first = names(goods).get(0);
        goods.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailAct.class.getName(), detail.getComponent().getClassName());
        // The expected id comes from the server row whose name is the first one shown, so the
        // check holds whatever order the goods list uses.
        assertEquals(row("goods", "name", first).get("id").getAsString(), detail.getStringExtra("id"));
    }
}
