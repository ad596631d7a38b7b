/*
 * Robolectric tests of creator 1's public page against the test server: following and unfollowing,
 * the intro tab and the albums tab. creator starts the page and holds until the name is shown.
 * Following is checked both on the button label and by counting creator 1's follow rows in the
 * store, which start at 3.
 */
package com.dorrivik.zmlm.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.ui.fragment.login.LoginFra;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A creator's page, opened from an album's creator row. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActTest extends ServerTest {

    private UserHomeAct creator() throws Exception {
        UserHomeAct act = start(UserHomeAct.class, "1");
        waitFor(() -> ((TextView) act.findViewById(R.id.tvCreatorName)).length() > 0);
        return act;
    }

    private static String text(UserHomeAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void creatorIsFollowedAndUnfollowedAndShowsIntroAndAlbums() throws Exception {
        login();
        UserHomeAct act = creator();
        assertEquals("次仁多吉", text(act, R.id.tvCreatorName));
        assertTrue(text(act, R.id.tvCreatorFensi).startsWith("3"));
        // The label before the tap is kept, so the test can wait for it to change and then to come
        // back after unfollowing, without knowing the unfollowed text.
        String follow = text(act, R.id.tvAttend);
        click(act, R.id.tvAttend);
        waitFor(() -> !follow.equals(text(act, R.id.tvAttend)));
        assertEquals(act.getString(R.string.ygz), text(act, R.id.tvAttend));
        // Following adds a fourth follow row, and unfollowing takes it away again.
        assertEquals(4, server.store.where("creatorFollows", "creatorId", "1").size());
        click(act, R.id.tvAttend);
        waitFor(() -> follow.equals(text(act, R.id.tvAttend)));
        assertEquals(3, server.store.where("creatorFollows", "creatorId", "1").size());

        ViewPager pager = act.findViewById(R.id.viewPager);
        MFragmentStatePagerAdapter pages = (MFragmentStatePagerAdapter) pager.getAdapter();
        // The intro tab's view is reached through the pager adapter's fragment at position 0.
        TextView intro = pages.getItem(0).getView().findViewById(R.id.tvJianjie);
        waitFor(() -> intro.length() > 0);
        assertTrue(intro.getText().toString().startsWith("格萨尔史诗说唱艺人"));
        // The albums tab is selected before its list is read, and the wait covers its load.
        pager.setCurrentItem(1);
        RecyclerView albums = pages.getItem(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> albums.getAdapter().getItemCount() == 2);
        assertTrue(names(albums).containsAll(Arrays.asList("仓央嘉措诗歌朗读", "格萨尔王说唱")));
    }

    @Test
    public void aGuestIsSentToLoginToFollow() throws Exception {
        UserHomeAct act = creator();
        click(act, R.id.tvAttend);
        assertEquals(LoginFra.class.getName(), screenOf(shadowOf(act).getNextStartedActivity()));
        // The guest's tap leaves the stored follows at 3.
        assertEquals(3, server.store.where("creatorFollows", "creatorId", "1").size());
    }
}
