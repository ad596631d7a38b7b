/*
 * Covers the Mine pages for collections, follows and downloads against the test server.
 * Collections and follows are tab pages, read through tab and checked by the names or titles
 * shown. Playing an episode needs a MainActivity built beforehand, because the check is that its
 * player panel becomes visible. The download test first downloads an episode through the album
 * page, then plays it from the downloads pages and deletes it, and checks the file, its folder and
 * the server table.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.adapter.MyPagerAdapter;
import com.dorrivik.zmlm.ui.act.MainActivity;
import com.dorrivik.zmlm.ui.act.ShopDetailAct;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The member's collections, follows and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CollectionsAndDownloadsTest extends ServerTest {

    @Test
    public void collectedAlbumsAndBooksAreListed() throws Exception {
        login();
        NaviActivity collect = open(UserCollectFra.class, new Bundle());
        // Tab 0 holds albums and tab 2 holds books; tab 1 holds episodes.
        RecyclerView albums = tab(collect, 0);
        waitFor(() -> names(albums).size() == 2);
        // containsAll leaves the order of the two names open.
        assertTrue(names(albums).containsAll(List.of("藏族民间故事集", "仓央嘉措诗歌朗读")));
        RecyclerView books = tab(collect, 2);
        waitFor(() -> names(books).size() == 2);
        assertTrue(names(books).containsAll(List.of("仓央嘉措诗集", "藏文文法根本颂")));
    }

    @Test
    public void collectedEpisodePlaysInThePlayerPage() throws Exception {
        audioFiles();
        loginAs("7");
        // The main activity is built before the episode is clicked, so its player panel exists to
        // be checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NaviActivity collect = open(UserCollectFra.class, new Bundle());
        RecyclerView episodes = tab(collect, 1);
        waitFor(() -> titles(episodes).size() == 2 && episodes.getChildCount() == 2);
        episodes.getChildAt(0).performClick();
        // Choosing an episode closes the collections page.
        assertTrue(collect.isFinishing());
        waitFor(() -> main.findViewById(R.id.playerContent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followedCreatorsAndShopsAreUnfollowed() throws Exception {
        login();
        NaviActivity follows = open(UserAttendFra.class, new Bundle());
        RecyclerView creators = tab(follows, 0);
        // This member follows exactly one creator.
        waitFor(() -> names(creators).equals(List.of("央金卓玛")) && creators.getChildCount() == 1);
        creators.getChildAt(0).findViewById(R.id.tvAttend).performClick();
        waitFor(() -> creators.getAdapter().getItemCount() == 0);
        // Unfollowing removes the member's creatorFollows rows on the server and empties the list.
        assertTrue(server.store.where("creatorFollows", "memberId", UID).isEmpty());

        // Member "7" follows two shops.
        loginAs("7");
        NaviActivity hisFollows = open(UserAttendFra.class, new Bundle());
        RecyclerView shops = tab(hisFollows, 1);
        waitFor(() -> shops.getAdapter().getItemCount() == 2 && shops.getChildCount() == 2);
        shops.getChildAt(0).performClick();
        // Clicking a shop row opens ShopDetailAct.
        assertEquals(ShopDetailAct.class.getName(), shadowOf(hisFollows).getNextStartedActivity().getComponent().getClassName());
        shops.getChildAt(0).findViewById(R.id.tvAttend).performClick();
        waitFor(() -> shops.getAdapter().getItemCount() == 1);
        // One of the two shop follows is left.
        assertEquals(1, server.store.where("shopFollows", "memberId", "7").size());
    }

    @Test
    public void downloadedEpisodeIsPlayedOfflineAndDeleted() throws Exception {
        audioFiles();
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // an episode downloaded from its album, as the album's page does it
        ZhuanJiDetailAct album = start(ZhuanJiDetailAct.class, "1");
        // The album page fills its pager only after its data arrives, so the adapter is awaited
        // before it is used.
        ViewPager pager = album.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        RecyclerView list = ((MyPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.tvDownload).performClick();
        // Idling the main looper lets the download sheet be shown before it is looked up.
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ((MyPagerAdapter) pager.getAdapter()).getItem(0).getChildFragmentManager().findFragmentByTag("");
        ViewGroup sheet = (ViewGroup) dialog.getView(); // its choices hold tvPrice ids too: the button is last
        sheet.getChildAt(sheet.getChildCount() - 1).performClick();
        File episode = new File(Environment.getExternalStorageDirectory(), "zmlm/1/1.mp3");
        // The download has finished once the episode file exists on external storage.
        waitFor(episode::isFile);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NaviActivity downloads = open(UserDownloadFra.class, new Bundle());
        RecyclerView albums = downloads.findViewById(R.id.recyclerView);
        waitFor(() -> names(albums).equals(List.of("格萨尔王说唱")) && albums.getChildCount() == 1);
        albums.getChildAt(0).performClick();
        NaviActivity detail = next(downloads);
        RecyclerView episodes = detail.findViewById(R.id.recyclerView);
        waitFor(() -> episodes.getChildCount() == 1);
        episodes.getChildAt(0).performClick(); // played from the device
        // Playing from the device closes the episode page, just as playing from a collection does.
        assertTrue(detail.isFinishing());
        waitFor(() -> main.findViewById(R.id.playerContent).getVisibility() == View.VISIBLE);

        // Shows the episode page again with the same intent, to reach the delete button.
        NaviActivity again = show(detail.getIntent()); // the episodes again
        RecyclerView left = again.findViewById(R.id.recyclerView);
        waitFor(() -> left.getChildCount() == 1);
        left.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        // The file is removed as soon as delete is clicked, before the page closes.
        assertFalse(episode.exists());
        waitFor(again::isFinishing);
        // File.listFiles returns null when the directory no longer exists.
        assertNull(episode.getParentFile().listFiles()); // the album's folder goes with its last episode
        // Deleting the last episode also clears the member's albumDownloads rows on the server.
        assertTrue(server.store.where("albumDownloads", "memberId", UID).isEmpty());
    }
}
