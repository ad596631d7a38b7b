/*
 * Drives the creator's album screen for album "1" while logged in as member "5", against the test
 * server that ServerTest provides. The single test runs its steps in order on one activity, so
 * each step starts from the list state the step before it left. For example, the reversal done by
 * llPx is why episode 5 is the row that is played and deleted later.
 */
package com.dorrivik.zmlm.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One of my albums as its creator sees it: its episodes, sorted, played and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class UserZjDetailActTest extends ServerTest {

    @Test
    public void episodesAreSortedPlayedAndDeletedAfterAsking() throws Exception {
        loginAs("5");
        UserZjDetailAct album = start(UserZjDetailAct.class, "1");
        RecyclerView list = album.findViewById(R.id.recyclerView);
        // Both counts are awaited because the adapter can hold five items before the RecyclerView
        // has laid out five rows, and the getChildAt calls below need the rows.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 5);
        assertEquals("第1集 天界降生", titles(list).get(0));
        click(album, R.id.llPx);
        waitFor(() -> "第5集 安定三界".equals(titles(list).get(0)) && list.getChildCount() == 5);

        // Row 0 is episode 5 after the reversal, which is why the started intent carries id "5"
        // together with albumId "1".
        list.getChildAt(0).performClick();
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(AudioPlayAct.class.getName(), play.getComponent().getClassName());
        assertEquals("5", play.getStringExtra("id"));
        assertEquals("1", play.getStringExtra("albumId"));

        list.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        // Declining the prompt keeps all five items and the server row; only the second tap,
        // answered with true, removes albumItems row 5 and brings episode 4 to the top.
        answer(false);
        assertEquals(5, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        answer(true);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertNull(server.store.find("albumItems", "id", "5"));
        assertEquals("第4集 霍岭大战", titles(list).get(0));
    }
}
