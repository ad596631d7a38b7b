package com.dorrivik.zmlm.ui.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.ui.act.MainActivity;
import com.dorrivik.zmlm.ui.fragment.main.ShoppingFra;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Searching from the book-shop tab: hot searches, results in three tabs, a search again from the results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class SearchFraTest extends ServerTest {

    @Test
    public void hotSearchShowsAlbumsBooksAndShopsAndSearchingAgainRefreshesEveryTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tabShop);
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShoppingFra).findFirst().get()
                .getView().findViewById(R.id.tvSearch).performClick(); // the home tab has its own
        NaviActivity search = next(main);
        click(search, R.id.tvSearch);
        assertEquals(search.getString(R.string.qsrgjz), ShadowToast.getTextOfLatestToast()); // nothing to search
        RecyclerView hot = search.findViewById(R.id.recyclerView);
        waitFor(() -> hot.getAdapter().getItemCount() == 8 && hot.getChildCount() > 0);
        hot.getChildAt(0).performClick(); // 格萨尔, the most searched
        NaviActivity results = next(search);

        RecyclerView albums = tab(results, 0);
        waitFor(() -> names(albums).equals(List.of("格萨尔王说唱")));
        RecyclerView books = tab(results, 1); // the books, with the tabs on both sides kept alive
        waitFor(() -> names(books).equals(List.of("格萨尔王传（第一部）")));
        ViewPager pager = results.findViewById(R.id.viewPager);
        RecyclerView shops = ((MFragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recyclerView);
        waitFor(() -> shops.getAdapter().getItemCount() == 0);
        settle(); // every tab's first answer is in (an empty shop list looks the same before it)

        type(results, R.id.et_search, "书");
        click(results, R.id.tv_search);
        waitFor(() -> shops.getAdapter().getItemCount() == 3 && !names(books).equals(List.of("格萨尔王传（第一部）"))
                && albums.getAdapter().getItemCount() == 0);
        assertTrue(names(books).stream().allMatch(name -> name.contains("书")));
    }
}
