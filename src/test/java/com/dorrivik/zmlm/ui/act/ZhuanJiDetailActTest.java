/*
 * Opens the public page of seeded albums and checks its header, subscribing, the tabbed ViewPager
 * pages and sharing. album() starts the activity and returns only after the name has loaded.
 * page() selects a tab and reaches into that tab's fragment view, so a test reads a tab's list
 * only after switching to it. Whether a test logs in first decides whether subscribing and
 * deleting go through or are refused.
 */
package com.dorrivik.zmlm.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.adapter.MyPagerAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.fragment.dialog.ShareDialogFra;


import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An album's page: its details, subscribing, its episodes, similar albums, its creator, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanJiDetailActTest extends ServerTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns once tvName holds text, which the tests take as the album's details having arrived.
     */
    private ZhuanJiDetailAct album(String id) throws Exception {
        ZhuanJiDetailAct act = start(ZhuanJiDetailAct.class, id);
        waitFor(() -> text(act.getWindow().getDecorView(), R.id.tvName).length() > 0);
        return act;
    }

    /** A view of one tab's page. */
    private static View page(ZhuanJiDetailAct act, int tab) {
        // The tab is made current before its fragment's view is read, so the pager has created
        // that page; getItem on MyPagerAdapter returns the fragment whose view holds the list.
        ViewPager pager = act.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        return ((MyPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    @Test
    public void albumShowsItsDetailsKeywordsIntroAndCreator() throws Exception {
        ZhuanJiDetailAct act = album("1");
        View root = act.getWindow().getDecorView();
        assertEquals("格萨尔王说唱", text(root, R.id.tvName));
        assertEquals("藏语", text(root, R.id.tvLanguage));
        // The flow layout gets a child per keyword, so any children mean the keywords were loaded.
        assertTrue(((ViewGroup) act.findViewById(R.id.flowLayout)).getChildCount() > 0);
        assertTrue(text(root, R.id.tvContent).length() > 0);
        assertEquals("次仁多吉", text(root, R.id.tvCreatorName));
        // llUser opens the creator's home page, passing the creator's id "1".
        click(act, R.id.llUser);
        Intent creator = shadowOf(act).getNextStartedActivity();
        assertEquals(UserHomeAct.class.getName(), creator.getComponent().getClassName());
        assertEquals("1", creator.getStringExtra("id"));
    }

    @Test
    public void subscribingIsToggledAndRefusedToAGuest() throws Exception {
        ZhuanJiDetailAct guest = album("1");
        click(guest, R.id.tvDingYue);
        // A guest's tap only toasts, and the count in tvShoucang stays at the seeded 2.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", text(guest.getWindow().getDecorView(), R.id.tvShoucang));

        login();
        ZhuanJiDetailAct act = album("1");
        TextView subscribe = act.findViewById(R.id.tvDingYue);
        click(act, R.id.tvDingYue);
        // Subscribing switches the button's text to 已订阅 and raises the count from 2 to 3; the
        // second tap undoes both.
        waitFor(() -> "已订阅".contentEquals(subscribe.getText()));
        assertEquals("3", text(act.getWindow().getDecorView(), R.id.tvShoucang));
        click(act, R.id.tvDingYue);
        waitFor(() -> !"已订阅".contentEquals(subscribe.getText()));
        assertEquals("2", text(act.getWindow().getDecorView(), R.id.tvShoucang));
    }

    @Test
    public void episodesInBothOrdersAndSimilarAlbums() throws Exception {
        ZhuanJiDetailAct act = album("1");
        // Tab 0 holds the episodes, 1 the comments, 2 the notes and 3 the similar albums, as the
        // tests here use them.
        View episodes = page(act, 0);
        RecyclerView list = episodes.findViewById(R.id.recyclerView);
        waitFor(() -> titles(list).size() == 5);
        String first = titles(list).get(0);
        episodes.findViewById(R.id.llPx).performClick();
        // After llPx the five titles come in reverse, so the former first title is now the fifth.
        waitFor(() -> titles(list).size() == 5 && titles(list).get(4).equals(first));

        View similar = page(act, 3);
        RecyclerView albums = similar.findViewById(R.id.recyclerView);
        waitFor(() -> albums.getAdapter().getItemCount() == 2);
        // For similar albums only the adapter's data is checked, by reading the first
        // DataListBean's name.
        assertEquals("仓央嘉措诗歌朗读", ((DataListBean) ((BaseQuickAdapter<?, ?>) albums.getAdapter()).getData().get(0)).name);
    }

    @Test
    public void ownCommentAndReplyAreDeletedWhereAReplyTapDoesNothing() throws Exception {
        // Member "2" owns one of the comments and a reply under the note, and the test deletes
        // both.
        loginAs("2");
        ZhuanJiDetailAct act = album("1");
        RecyclerView comments = page(act, 1).findViewById(R.id.recyclerView);
        waitFor(() -> comments.getChildCount() == 2);
        // The comments' order is not asserted, so the member's own comment is picked by its text
        // starting with 说唱.
        View mine = text(comments.getChildAt(0), R.id.tvContent).startsWith("说唱") ? comments.getChildAt(0) : comments.getChildAt(1);
        RecyclerView replies = mine.findViewById(R.id.rvItem);
        waitFor(() -> replies.getChildCount() == 1);
        replies.getChildAt(0).performClick(); // nothing to do
        mine.findViewById(R.id.ivDelete).performClick();
        // Declining keeps comment 1 in albumPingluns; accepting removes it and leaves one comment
        // in the list.
        answer(false);
        assertNotNull(row("albumPingluns", "id", "1"));
        mine.findViewById(R.id.ivDelete).performClick();
        answer(true);
        waitFor(() -> row("albumPingluns", "id", "1") == null && comments.getAdapter().getItemCount() == 1);

        RecyclerView notes = page(act, 2).findViewById(R.id.recyclerView);
        waitFor(() -> notes.getChildCount() == 1);
        RecyclerView noteReplies = notes.getChildAt(0).findViewById(R.id.rvItem);
        waitFor(() -> noteReplies.getChildCount() == 1);
        noteReplies.getChildAt(0).findViewById(R.id.ivDelete).performClick(); // my reply to the note
        answer(true);
        // Only reply row 2 is deleted, and note 1 above it must stay.
        waitFor(() -> row("albumBijis", "id", "2") == null && row("albumBijis", "id", "1") != null);
    }

    @Test
    public void albumIsSharedWithItsLink() throws Exception {
        ZhuanJiDetailAct act = album("2");
        click(act, R.id.ivShare);
        // The share dialog is added under the empty tag.
        DialogFragment share = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(share instanceof ShareDialogFra);
        share.getView().findViewById(R.id.llWx).performClick();
        Intent sent = shadowOf(act).getNextStartedActivity();
        // The send intent may be wrapped in a chooser, so the inner EXTRA_INTENT is unwrapped
        // first; its text must hold the album's name and end with the share path for id 2.
        Intent text = Intent.ACTION_CHOOSER.equals(sent.getAction()) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("仓央嘉措诗歌朗读"));
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/album?id=2"));
    }
}
