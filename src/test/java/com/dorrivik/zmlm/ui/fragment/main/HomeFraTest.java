/*
 * Exercises MainActivity's home tab against seeded server data. Its ViewPager holds one page per
 * album category, each with a banner, a sub-category grid and several album lists, and taps on
 * these start further screens. page(index) builds a new MainActivity, waits for the pager's
 * adapter to hold two pages, selects one and waits until its lists are filled. Tests then read
 * views from that page and take started intents from the shadow of the activity that page stores
 * in main. Screens hosted by NaviActivity are identified with screenOf, and their arguments are
 * read from the EXTRA_ARGS bundle.
 */
package com.dorrivik.zmlm.ui.fragment.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.adapter.MyPagerAdapter;
import com.dorrivik.zmlm.ui.act.MainActivity;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;
import com.dorrivik.zmlm.ui.fragment.audio.AudioListFra;
import com.dorrivik.zmlm.ui.fragment.login.ChangeLanguageFra;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;
import com.dorrivik.zmlm.ui.fragment.system.WebFra;
import com.dorrivik.zmlm.ui.fragment.user.MessageListFra;

import cn.bingoogolapple.bgabanner.BGABanner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home tab: a page per album category, its banner, sub-categories and album lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp") // a phone tall enough to show a whole category page
public class HomeFraTest extends ServerTest {

    /**
     * Assigned by page and read by every test afterwards, so page must run before main is used.
     */
    private MainActivity main;

    /** The home tab's page of one category (0: 有声读物, 1: 语言学习), loaded. */
    private View page(int index) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The adapter may not be set yet, so null is checked before the count; two pages means
        // both categories are in.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(index);
        // Idling the main looper lets the pager create the selected page's fragment, so its view
        // can be read below.
        shadowOf(getMainLooper()).idle();
        View page = ((MyPagerAdapter) pager.getAdapter()).getItem(index).getView();
        // A filled rvZshy is the first sign that the page has loaded.
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.rvZshy)).getAdapter().getItemCount() > 0);
        settle(); // its other lists are in too
        return page;
    }

    private static RecyclerView list(View page, int id) {
        return page.findViewById(id);
    }

    @Test
    public void categoryPageShowsItsBannerSubCategoriesAndAlbumLists() throws Exception {
        View page = page(0);
        waitFor(() -> ((BGABanner) page.findViewById(R.id.banner)).getItemCount() == 3); // the unlisted album's banner left out
        // The grid shows all 3 sub-categories of this category, so the "more" cell of the next
        // test does not appear.
        assertEquals(3, list(page, R.id.rvClassify).getAdapter().getItemCount());
        assertEquals(List.of("藏族民间故事集"), names(list(page, R.id.rvCnxh)));
        assertEquals(List.of("米拉日巴道歌选读"), names(list(page, R.id.rvZjgx)));
        // rvZshy lists all four albums of the category, while rvCnxh and rvZjgx show one each.
        assertEquals(List.of("藏族民间故事集", "格萨尔王说唱", "仓央嘉措诗歌朗读", "米拉日巴道歌选读"), names(list(page, R.id.rvZshy)));

        page.findViewById(R.id.tvMoreMfct).performClick();
        Intent free = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioListFra.class.getName(), screenOf(free));
        // Every "more" entry opens the same AudioListFra and differs only in the type argument: 0
        // for tvMoreMfct, 1 for tvMoreXstj and 2 for flPhb.
        assertEquals(0, free.getBundleExtra(NaviActivity.EXTRA_ARGS).getInt("type"));
        page.findViewById(R.id.tvMoreXstj).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getBundleExtra(NaviActivity.EXTRA_ARGS).getInt("type"));
        page.findViewById(R.id.flPhb).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getBundleExtra(NaviActivity.EXTRA_ARGS).getInt("type"));
    }

    @Test
    public void subCategoriesFoldBehindMoreAndOpenTheirAlbums() throws Exception {
        View page = page(1);
        RecyclerView classes = list(page, R.id.rvClassify);
        // Both the adapter count and the laid-out children must reach 8, which is 7 sub-categories
        // plus the "more" cell at index 7.
        waitFor(() -> classes.getAdapter().getItemCount() == 8 && classes.getChildCount() == 8);
        classes.getChildAt(7).performClick(); // more
        // Expanding gives the 9 sub-categories plus a collapse cell at index 9, so the count goes
        // from 8 to 10.
        waitFor(() -> classes.getAdapter().getItemCount() == 10 && classes.getChildCount() == 10); // all 9, and collapse
        classes.getChildAt(9).performClick(); // collapse
        waitFor(() -> classes.getAdapter().getItemCount() == 8 && classes.getChildCount() == 8);

        // After collapsing, index 1 is 日常口语 again, and the album screen takes its title from that
        // name.
        classes.getChildAt(1).performClick(); // 日常口语
        NaviActivity albums = next(main);
        assertEquals("日常口语", albums.titleTv.getText().toString());
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).equals(List.of("藏语日常口语")));
    }

    @Test
    public void albumListIsSortedByEachOfItsOrders() throws Exception {
        View page = page(0);
        page.findViewById(R.id.tvMoreMfct).performClick();
        Intent free = shadowOf(main).getNextStartedActivity();
        // The intent is edited before show opens it: without id1 the list is no longer tied to
        // this category, and type 3 replaces the 0 that tvMoreMfct set.
        free.getBundleExtra(NaviActivity.EXTRA_ARGS).remove("id1"); // every category's free albums
        free.getBundleExtra(NaviActivity.EXTRA_ARGS).putInt("type", 3);
        NaviActivity albums = show(free);
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).size() == 6);
        // The first-loaded order is kept so the wait below can tell when the rbZd sort has taken
        // effect.
        List<String> composite = names(list);
        click(albums, R.id.rbZd); // most played
        // A size check alone would pass on the old list, so the order must also have changed.
        waitFor(() -> names(list).size() == 6 && !names(list).equals(composite));
        assertEquals("藏语日常口语", names(list).get(5));
        click(albums, R.id.rbZx); // newest
        // Sorted newest first, 藏语日常口语 moves to the head, whereas the most-played order put it last
        // at index 5.
        waitFor(() -> names(list).size() == 6 && names(list).get(0).equals("藏语日常口语"));
    }

    @Test
    public void bannersOpenTheirPageOrAfterLoginTheirAlbum() throws Exception {
        View page = page(0);
        BGABanner banner = page.findViewById(R.id.banner);
        waitFor(() -> banner.getItemCount() == 3);
        banner.getItemView(0).performClick(); // a web page
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebFra.class.getName(), screenOf(web));
        // The web banner passes a url ending in the banner details path for id 1.
        assertTrue(web.getBundleExtra(NaviActivity.EXTRA_ARGS).getString("url").endsWith("/api/display/bannerDetails?id=1"));
        // A guest tapping an album banner gets LoginFra instead of the album.
        banner.getItemView(1).performClick(); // an album, to a guest
        assertEquals(LoginFra.class.getName(), screenOf(shadowOf(main).getNextStartedActivity()));

        // The page is kept after logging in, so the following taps are made as the member.
        login();
        banner.getItemView(2).performClick(); // an episode: its album
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhuanJiDetailAct.class.getName(), album.getComponent().getClassName());
        // The episode banner opens ZhuanJiDetailAct with its album's id, "2", as a string extra.
        assertEquals("2", album.getStringExtra("id"));
        RecyclerView liked = list(page, R.id.rvCnxh);
        waitFor(() -> liked.getChildCount() > 0);
        liked.getChildAt(0).performClick();
        // The first rvCnxh entry, as seen by the logged-in member, opens album "6".
        assertEquals("6", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void categoryScreenOpensASubCategorysAlbums() throws Exception {
        View page = page(0);
        page.findViewById(R.id.flJxfl).performClick();
        NaviActivity classes = next(main);
        RecyclerView tops = classes.findViewById(R.id.recyclerView);
        // The category screen lists 2 top categories, each with its own rvItem grid of
        // sub-categories; the first has 3.
        waitFor(() -> tops.getChildCount() == 2);
        RecyclerView subs = tops.getChildAt(0).findViewById(R.id.rvItem);
        assertEquals(3, subs.getAdapter().getItemCount());
        subs.getChildAt(1).performClick(); // 诗歌朗读
        // The album list is started from the category screen, so it is taken from classes rather
        // than from main.
        NaviActivity albums = next(classes);
        assertEquals("诗歌朗读", albums.titleTv.getText().toString());
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        // 诗歌朗读 holds two albums, in this order.
        waitFor(() -> names(list).equals(List.of("仓央嘉措诗歌朗读", "米拉日巴道歌选读")));
    }

    @Test
    public void messagesNeedALoginAndTheLanguageOpens() throws Exception {
        page(0);
        // As a guest, ivMessage leads to LoginFra; after login() the same tap opens
        // MessageListFra.
        click(main, R.id.ivMessage);
        assertEquals(LoginFra.class.getName(), screenOf(shadowOf(main).getNextStartedActivity()));
        login();
        click(main, R.id.ivMessage);
        assertEquals(MessageListFra.class.getName(), screenOf(shadowOf(main).getNextStartedActivity()));
        click(main, R.id.ivLanguage);
        assertEquals(ChangeLanguageFra.class.getName(), screenOf(shadowOf(main).getNextStartedActivity()));
        // Opening these screens does not change the selected tab: tabHome stays selected.
        assertTrue(((TextView) main.findViewById(R.id.tabHome)).isSelected());
    }

    @Test
    public void recommendPageShowsItsBannerAndItsRankings() throws Exception {
        // HomeRecommendFra is hosted on its own, outside the pager, with an empty argument bundle;
        // its banner expects 2 items, and flPhb opens the rankings with type 2 as the category
        // pages do.
        HomeRecommendFra recommend = host(new HomeRecommendFra(), new Bundle());
        BGABanner banner = recommend.getView().findViewById(R.id.banner);
        waitFor(() -> banner.getItemCount() == 2);
        recommend.getView().findViewById(R.id.flPhb).performClick();
        Intent rankings = shadowOf(recommend.getActivity()).getNextStartedActivity();
        assertEquals(AudioListFra.class.getName(), screenOf(rankings));
        assertEquals(2, rankings.getBundleExtra(NaviActivity.EXTRA_ARGS).getInt("type"));
    }
}
