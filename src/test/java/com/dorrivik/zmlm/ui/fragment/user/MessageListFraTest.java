/*
 * Logs in, opens MessageListFra in a NaviActivity and waits until its RecyclerView holds two rows.
 * It then checks the first row's text, that only row 0 shows its stateView, and that the server
 * store records state "1" for message 2 after the list was opened.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListFraTest extends ServerTest {

    @Test
    public void messagesAreListedNewestFirstAndTheUnreadMarked() throws Exception {
        login();
        NaviActivity act = open(MessageListFra.class, null);
        RecyclerView list = act.findViewById(R.id.recyclerView);
        // Asserts rely on both rows being laid out, so the wait is on the child count rather than
        // the adapter's size.
        waitFor(() -> list.getChildCount() == 2);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("您关注的专辑更新了新章节", ((TextView) newest.findViewById(R.id.tvContent)).getText().toString());
        // stateView is the unread mark: VISIBLE on row 0 and GONE on row 1.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.stateView).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stateView).getVisibility());
        // The store is read directly, so this checks what the screen sent to the server, not what
        // it shows.
        assertEquals("1", server.store.find("messages", "id", "2").get("state").getAsString());
    }
}
