/*
 * Tests the launch screen GuideActivity, built by Robolectric against the server replacement. The
 * tests cover three things: its countdown into MainActivity, a tap on its ad, and a shared album
 * link. Time is moved on by idling the paused main looper for a set span. waitFor then turns that
 * looper until the expected activity start has been recorded on the guide's shadow.
 */
package com.dorrivik.zmlm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.ui.act.GuideActivity;
import com.dorrivik.zmlm.ui.act.MainActivity;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    @Test
    public void guideCountsDownIntoMainActivity() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Moves the looper's clock 400 ms on, so the countdown's delayed steps run without real
        // waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        // peek, not get, so that the start stays recorded for the getNextStartedActivity call on
        // the next line.
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The guide closes itself once it has opened the main screen.
        waitFor(guide::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView home = main.findViewById(R.id.tabHome);
        // The home tab carries this label and is the selected tab on a fresh start.
        assertEquals("首页", home.getText().toString());
        assertTrue(home.isSelected());
        // A tap on the mine tab moves the selection to it, so exactly one of the two tabs is
        // selected afterwards.
        main.findViewById(R.id.tabMine).performClick();
        assertTrue(main.findViewById(R.id.tabMine).isSelected());
        assertTrue(!home.isSelected());
    }

    @Test
    public void tappingTheAdOpensItsPageOverMainActivity() {
        // The ad's target, passed as the "url" extra, is a page on the server replacement.
        String url = server.base + "/api/display/agreementDetails?id=6";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("url", url);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, start).setup().get();
        guide.findViewById(R.id.ivAdImage).performClick();
        // the last started comes first: the page, over MainActivity
        NaviActivity web = Robolectric.buildActivity(NaviActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        // Second pop: the screen started before the page.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // A tap ends the guide at once, without waiting for the countdown.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void sharedAlbumLinkOpensTheAppOnThatAlbum() throws Exception {
        // A view intent carrying the share link, aimed at the guide as the system would deliver a
        // tapped link; the album id "2" ends the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConsts.ZjShareUrl + "2"))
                .setClass(RuntimeEnvironment.getApplication(), GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, link).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        waitFor(() -> shadowOf(guide).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000)); // the home tab waits a moment
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhuanJiDetailAct.class.getName(), album.getComponent().getClassName());
        // The id at the end of the link arrives as the album screen's "id" extra.
        assertEquals("2", album.getStringExtra("id"));
    }
}
