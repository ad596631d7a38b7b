/*
 * Hosts the player's comment and note fragments on their own, with the same id and albumId
 * arguments, and drives them through posting, replying, liking and deleting against the test
 * server. show() stores the hosted page and its list in fields that post(), send() and tap() read
 * later, so show must run first in each test. send and tap idle the main looper after clicking, so
 * queued UI work has run before the next assertion.
 */
package com.dorrivik.zmlm.ui.fragment.audio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The comments and notes pages of the player, on the first episode of album 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CommentsAndNotesTest extends ServerTest {

    /**
     * Set by show and read by every helper; null until show has run.
     */
    private Fragment page;
    private RecyclerView list;

    /** Shows the page as the player page holds it, and waits for its first posts. */
    private void show(Fragment fragment, int posts) throws Exception {
        Bundle args = new Bundle();
        args.putString("id", "1");
        args.putString("albumId", "1");
        page = host(fragment, args);
        list = page.getView().findViewById(R.id.recyclerView);
        // Both the adapter count and the laid-out row count must match, because tests tap rows
        // through getChildAt.
        waitFor(() -> list.getAdapter().getItemCount() == posts && list.getChildCount() == posts);
    }

    private DataListBean post(int i) {
        // Reads the adapter's backing data rather than the row views, so fields such as items and
        // isDianzan can be checked directly.
        return (DataListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(i);
    }

    private void send(String text) {
        ((EditText) page.getView().findViewById(R.id.etContent)).setText(text);
        page.getView().findViewById(R.id.tvSend).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void commentsArePostedRepliedLikedAndDeleted() throws Exception {
        login();
        show(new AudioCommentFra(), 1);
        // Empty text is refused with the qsrplnr toast and nothing is posted.
        send("");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qsrplnr), ShadowToast.getTextOfLatestToast());

        send("唱得真好");
        // The new comment is listed first, which moves the seeded one to position 1.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2 && "唱得真好".equals(post(0).content));

        // Tapping a comment row makes the next send a reply to it; the reply is stored with mainId
        // "1" and appears as the comment's second item.
        tap(list.getChildAt(1)); // answers the seeded comment
        send("同感");
        waitFor(() -> post(1).items.size() == 2);
        assertEquals("1", row("albumPingluns", "content", "同感").get("mainId").getAsString());

        waitFor(() -> list.getChildCount() == 2);
        tap(list.getChildAt(1).findViewById(R.id.llZan));
        waitFor(() -> "1".equals(post(1).isDianzan));
        // The like adds a second albumPinglunZans row for comment 1, on top of the one already
        // seeded.
        assertEquals(2, server.store.where("albumPinglunZans", "pinglunId", "1").size());

        // The delete icon shows only on the member's own comment: it is hidden on the seeded one
        // and tapped on the new one at position 0.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ivDelete).getVisibility());
        tap(list.getChildAt(0).findViewById(R.id.ivDelete));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(server.store.where("albumPingluns", "content", "唱得真好").isEmpty());
    }

    @Test
    public void notesAreRepliedInTheirThreadAndDeleted() throws Exception {
        login();
        show(new AudioBjFra(), 1);
        RecyclerView replies = list.getChildAt(0).findViewById(R.id.rvItem);
        waitFor(() -> replies.getChildCount() == 1);
        tap(replies.getChildAt(0)); // answers the reply under the seeded note
        send("我也记下了");
        waitFor(() -> post(0).items.size() == 2);
        // A reply to a reply is stored with toMemberId set to that reply's author, "2".
        assertEquals("2", row("albumBijis", "content", "我也记下了").get("toMemberId").getAsString());

        RecyclerView again = list.getChildAt(0).findViewById(R.id.rvItem);
        waitFor(() -> again.getChildCount() == 2);
        List<DetailListBean> items = post(0).items;
        // The order of the two replies is not fixed, so the member's own one is found by comparing
        // memberId with UID.
        int mine = items.get(0).memberId.equals(UID) ? 0 : 1;
        tap(again.getChildAt(mine).findViewById(R.id.ivDelete));
        waitFor(() -> post(0).items.size() == 1);
        assertTrue(server.store.where("albumBijis", "content", "我也记下了").isEmpty());
    }

    @Test
    public void aGuestIsSentToLoginToLike() throws Exception {
        // Both the saved uid and AppConsts.userId are cleared, so the page acts for a guest.
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "uid", "");
        AppConsts.userId = "";
        show(new AudioCommentFra(), 1);
        tap(list.getChildAt(0).findViewById(R.id.llZan));
        assertEquals(LoginFra.class.getName(), screenOf(shadowOf(page.getActivity()).getNextStartedActivity()));
        // The like count for comment 1 stays at 1 because the guest is sent to the LoginFra screen
        // instead.
        assertEquals(1, server.store.where("albumPinglunZans", "pinglunId", "1").size());
    }
}
