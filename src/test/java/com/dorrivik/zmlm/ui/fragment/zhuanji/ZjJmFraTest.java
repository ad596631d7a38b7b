/*
 * Each test opens album 1 in ZhuanJiDetailAct, kept in an ActivityController so it can be
 * recreated. It then waits until the episode page lists five episodes, with at least three laid
 * out. order() confirms the episode dialog by tapping its last child view. The tests buy episode 3
 * through PayOrderFra and a WeChat pay response, keep the same order across a recreate while the
 * dialog is open, and download free episode 1 to zmlm/1 in external storage.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.audio.AppCache;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.adapter.MyPagerAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;
import com.dorrivik.zmlm.ui.fragment.order.PayOrderFra;
import com.dorrivik.zmlm.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Buying and downloading an album's episodes from its list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // tall enough to show three episodes under the album's header
public class ZjJmFraTest extends ServerTest {

    /**
     * Kept so a test can recreate the activity; album, episodes and list point into the first
     * instance and are not refreshed after a recreate.
     */
    private ActivityController<ZhuanJiDetailAct> page;
    private ZhuanJiDetailAct album;
    private Fragment episodes;
    private RecyclerView list;

    @Before
    public void albumOne() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = startKept(ZhuanJiDetailAct.class, "1");
        album = page.get();
        ViewPager pager = album.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // The episodes fragment is taken from the pager's adapter at position 0.
        episodes = ((MyPagerAdapter) pager.getAdapter()).getItem(0);
        list = episodes.getView().findViewById(R.id.recyclerView);
        // Five rows in the adapter and more than two laid-out children, so getChildAt(2) exists
        // for the paid-episode taps.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 2);
    }

    private static File downloaded(String episode) {
        // Downloads are expected at <external storage>/zmlm/1/<episode>.mp3, in the folder of
        // album 1.
        return new File(Environment.getExternalStorageDirectory(), "zmlm/1/" + episode + ".mp3");
    }

    /**
     * Reads the adapter's data rather than the views, so it reflects a reload even before the rows
     * are redrawn.
     */
    private DataListBean row(int i) {
        return (DataListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(i);
    }

    /** Orders what the episode dialog offers: its first choice, the episode tapped. */
    private void order() {
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) episodes.getChildFragmentManager().findFragmentByTag("");
        ViewGroup sheet = (ViewGroup) dialog.getView(); // its choices hold tvPrice ids too: the button is last
        sheet.getChildAt(sheet.getChildCount() - 1).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void paidEpisodeIsBoughtThenUnlocksAndDownloads() throws Exception {
        // A paid episode that has not been bought comes with an empty audio field.
        assertEquals("", row(2).audio);
        list.getChildAt(2).performClick(); // 第3集, 0.50
        order();
        waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);
        Intent pay = shadowOf(album).getNextStartedActivity();
        assertEquals(PayOrderFra.class.getName(), screenOf(pay));
        show(pay);
        // Once the pay screen is shown, the store holds this member's order with state "0" and the
        // episode's 0.50 price.
        JsonObject bought = row("albumOrders", "memberId", UID);
        assertEquals("0", bought.get("state").getAsString());
        assertEquals("0.50", bought.get("orderPrice").getAsString());

        // test code stands in for WeChat: the order is paid and the WeChat app comes back
        bought.addProperty("state", "1");
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // onResp with ERR_OK is called directly on a freshly created WXPayEntryActivity. The list
        // then reloads, and the bought episode downloads.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        waitFor(() -> downloaded("3").isFile() && !row(2).audio.isEmpty());
        assertEquals("1", row(2).ifBuy);
        assertEquals(5, AppCache.get().getLocalMusicList().size()); // the reload's playlist, not added to the first
        // Episode 4 keeps an empty audio field: the purchase unlocks only the episode that was
        // ordered.
        assertEquals("", row(3).audio);
        list.getChildAt(2).performClick(); // now it plays
        // A tap on an unlocked episode finishes the album page.
        assertTrue(album.isFinishing());
    }

    @Test
    public void paidEpisodeOrderKeepsItsEpisodeWhenRecreated() throws Exception {
        list.getChildAt(2).performClick(); // 第3集, 0.50
        shadowOf(getMainLooper()).idle();
        page.recreate(); // as on a rotation
        settle();
        // The recreated activity has new fragments, so the restored ZjJmFra is found again, and
        // its dialog must still be there under the "" tag.
        Fragment restored = page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ZjJmFra).findFirst().get();
        ViewGroup sheet = (ViewGroup) ((DialogFragment) restored.getChildFragmentManager().findFragmentByTag("")).getView();
        sheet.getChildAt(sheet.getChildCount() - 1).performClick();
        // The order must carry episode 3's 0.50, which shows the restored dialog still knows the
        // episode it was opened for.
        waitFor(() -> row("albumOrders", "memberId", UID) != null);
        assertEquals("0.50", row("albumOrders", "memberId", UID).get("orderPrice").getAsString());
    }

    @Test
    public void freeEpisodeDownloadsToTheAlbumFolder() throws Exception {
        // tvDownload on a free row opens the same dialog, which is confirmed the same way.
        list.getChildAt(0).findViewById(R.id.tvDownload).performClick();
        order();
        waitFor(() -> downloaded("1").isFile());
        assertTrue(downloaded("1").length() > 0);
        // One albumDownloads row for this member records the download.
        assertEquals(1, server.store.where("albumDownloads", "memberId", UID).size());
        waitFor(() -> list.getChildAt(0).findViewById(R.id.tvDownloaded).getVisibility() == View.VISIBLE);
    }
}
