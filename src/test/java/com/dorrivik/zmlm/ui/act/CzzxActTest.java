/*
 * Robolectric tests of the creator centre screen, run against the test server set up by ServerTest
 * with member 5 logged in. open builds the screen and holds each test until the header name and
 * all four album rows are in, so every test starts from a loaded list. row, shown and shows find
 * album rows by their displayed name among the RecyclerView's attached children. state reads an
 * album's stored state, so each test checks both the screen and the server data after a tap.
 */
package com.dorrivik.zmlm.ui.act;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.fragment.user.ChangePhoneFra;
import com.dorrivik.zmlm.ui.fragment.zhuanji.LuYinFra;
import com.dorrivik.zmlm.ui.fragment.zhuanji.UploadAudioFra;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The creator centre of creator 1 (member 5): his header, his albums and what he does with them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp") // tall enough to show all his albums under the header
public class CzzxActTest extends ServerTest {

    /**
     * The screen under test, rebuilt for each test by open.
     */
    private CzzxAct centre;
    /**
     * Only the attached children of this list are searched by row and shown, so an album counts
     * only once its row has been laid out.
     */
    private RecyclerView albums;

    @Before
    public void open() throws Exception {
        // Logging in before start means the screen's first requests already go out as member 5.
        loginAs("5");
        centre = start(CzzxAct.class, null);
        albums = centre.findViewById(R.id.recyclerView);
        // Both counts must reach 4: the adapter can hold the data before the RecyclerView has laid
        // out the rows that row() searches.
        waitFor(() -> albums.getAdapter().getItemCount() == 4 && albums.getChildCount() == 4
                && text(R.id.tvCreatorName).length() > 0);
        settle(); // the list is loaded twice at open: the later answer is in too
    }

    private String text(int id) {
        return ((TextView) centre.findViewById(id)).getText().toString();
    }

    /** The row of an album in the list, newest first, by its name. */
    private View row(String name) {
        // Only laid-out children are scanned, so an album that is off screen throws here even if
        // the adapter holds it.
        for (int i = 0; i < albums.getChildCount(); i++) {
            View row = albums.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString())) {
                return row;
            }
        }
        // Throwing instead of returning null turns a missing album into a test failure that names
        // it.
        throw new AssertionError(name + " not shown");
    }

    /**
     * Looks the album up in the server store by id, not by name, through the three-argument row of
     * the base class; the row(String) overload above reads only the screen.
     */
    private String state(String album) {
        return row("albums", "id", album).get("state").getAsString();
    }

    private void tap(View view) {
        // performClick runs the click listener directly, and idling the main looper then runs what
        // the listener posted, such as showing a dialog, before the next step looks for it.
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void centreShowsHeaderIncomeAndAllMyAlbums() {
        assertEquals("次仁多吉", text(R.id.tvCreatorName));
        // The follower count is followed by a localized suffix, so the expected text is built from
        // the same string resource.
        assertEquals("3" + centre.getString(R.string.fensi), text(R.id.tvCreatorFensi));
        assertEquals("1.50", text(R.id.tvCreatorShouruJinri));
        assertEquals("44.00", text(R.id.tvCreatorShouruSum));
        // listed, delisted and approved alike, each with the actions of its state
        assertEquals(View.VISIBLE, row("格萨尔王说唱").findViewById(R.id.tvXj).getVisibility());
        assertEquals(View.VISIBLE, row("藏族寓言故事").findViewById(R.id.tvSj).getVisibility());
        assertEquals(View.VISIBLE, row("藏地民歌精选").findViewById(R.id.tvEdit).getVisibility());
    }

    /** The list has reloaded and shows the album with the action of its new state. */
    private void shows(String album, int action) throws Exception {
        // The child count must also equal the adapter count, so the check cannot pass on a
        // half-rebound list that still shows the old action.
        waitFor(() -> albums.getChildCount() == albums.getAdapter().getItemCount()
                && shown(album) && row(album).findViewById(action).getVisibility() == View.VISIBLE);
    }

    private boolean shown(String album) {
        for (int i = 0; i < albums.getChildCount(); i++) {
            // shown returns false rather than throwing like row(), so it can sit inside a waitFor
            // condition while the list reloads.
            if (album.contentEquals(((TextView) albums.getChildAt(i).findViewById(R.id.tvName)).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void albumsAreDelistedRelistedAndDeletedOnlyWhenConfirmed() throws Exception {
        // Delisting asks a question first; answer(true) accepts it, and only then does the list
        // reload with the relist action.
        tap(row("格萨尔王说唱").findViewById(R.id.tvXj));
        answer(true);
        shows("格萨尔王说唱", R.id.tvSj);
        assertEquals("5", state("1"));

        tap(row("藏族寓言故事").findViewById(R.id.tvSj)); // no question for relisting
        shows("藏族寓言故事", R.id.tvXj);
        assertEquals("4", state("4"));

        // The first delete is declined, so the stored state stays unchanged and nothing is removed
        // without confirmation.
        tap(row("藏族寓言故事").findViewById(R.id.tvDelete));
        answer(false);
        assertEquals("4", state("4"));
        tap(row("藏族寓言故事").findViewById(R.id.tvDelete));
        answer(true);
        // After the confirmed delete the list drops from 4 to 3, and both the album record and
        // every stored item with albumId 4 are gone.
        waitFor(() -> albums.getAdapter().getItemCount() == 3);
        assertNull(server.store.find("albums", "id", "4"));
        assertTrue(server.store.where("albumItems", "albumId", "4").isEmpty());
    }

    @Test
    public void albumOpensItsEpisodesAndAddsOneByUploadOrRecording() throws Exception {
        tap(row("格萨尔王说唱"));
        // Tapping the row itself, not one of its action buttons, starts the episodes screen with
        // the album id as the "id" extra.
        Intent episodes = shadowOf(centre).getNextStartedActivity();
        assertEquals(UserZjDetailAct.class.getName(), episodes.getComponent().getClassName());
        assertEquals("1", episodes.getStringExtra("id"));

        // screens is indexed by menu position: entry 0 must open the upload screen and entry 1 the
        // recording screen, both hosted in NaviActivity with the album id in its EXTRA_ARGS
        // bundle.
        String[] screens = {UploadAudioFra.class.getName(), LuYinFra.class.getName()};
        for (int choice = 0; choice < 2; choice++) {
            tap(row("格萨尔王说唱").findViewById(R.id.tvUpdate));
            // The menu dialog is registered under the empty tag, so it is looked up that way.
            DialogFragment menu = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("");
            // The update button is tapped again on each pass, so each menu entry is picked from a
            // freshly shown menu.
            tap(((RecyclerView) menu.getView().findViewById(R.id.rvItems)).getChildAt(choice));
            Intent add = shadowOf(centre).getNextStartedActivity();
            assertEquals(screens[choice], screenOf(add));
            assertEquals("1", add.getBundleExtra(NaviActivity.EXTRA_ARGS).getString("id"));
        }
    }

    @Test
    public void profileNeedsANameAndSavesAvatarNameAndIntro() throws Exception {
        // Camera and storage permissions are granted up front, so tapping the avatar leads to the
        // photo picker without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(centre.findViewById(R.id.llUserInfo));
        DialogFragment profile = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("");
        View sheet = profile.getView();
        // The sheet fills its name field from the server after it opens, so the test waits for it
        // before reading the phone.
        waitFor(() -> ((TextView) sheet.findViewById(R.id.etCreatorName)).length() > 0);
        assertEquals("13800000005", ((TextView) sheet.findViewById(R.id.tvPhone)).getText().toString());

        ((TextView) sheet.findViewById(R.id.etCreatorName)).setText("");
        // With an empty name, saving is refused with the qsrczzmc toast.
        tap(sheet.findViewById(R.id.tvSave));
        assertEquals(centre.getString(R.string.qsrczzmc), ShadowToast.getTextOfLatestToast());

        pause();
        tap(sheet.findViewById(R.id.ivHeadimg));
        pickPhoto(centre);
        // The photo is uploaded on its own first; the store's upload count reaching 1 shows it
        // arrived, and settle lets the sheet take in the answer before the text fields change.
        waitFor(() -> server.store.uploads() == 1);
        settle();
        ((TextView) sheet.findViewById(R.id.etCreatorName)).setText("次仁多吉说唱");
        ((TextView) sheet.findViewById(R.id.etJianJie)).setText("说唱格萨尔史诗三十年。");
        tap(sheet.findViewById(R.id.tvSave));
        waitFor(() -> "次仁多吉说唱".equals(text(R.id.tvCreatorName))); // the header reloads
        assertEquals("说唱格萨尔史诗三十年。", row("creators", "id", "1").get("jianjie").getAsString());
        // Only the "/upload/1_" part of the stored avatar path is checked, not the whole value.
        assertTrue(row("creators", "id", "1").get("headimg").getAsString().contains("/upload/1_"));
    }

    @Test
    public void creatorPhoneChangesWithTheCodeSentToTheNewPhone() throws Exception {
        tap(centre.findViewById(R.id.llUserInfo));
        DialogFragment profile = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("");
        tap(profile.getView().findViewById(R.id.tvChangePhone));
        Intent change = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChangePhoneFra.class.getName(), screenOf(change));
        // The phone change runs in its own NaviActivity, built by show from the started intent.
        NaviActivity phone = show(change);
        type(phone, R.id.etNewPhone, "13900000005");
        click(phone, R.id.tvGetCode);
        waitFor(() -> server.store.find("smsCodes", "phone", "13900000005") != null);
        // The wrong code keeps the first five characters of the real one and replaces the sixth: a
        // code ending in 0 gets 1, any other gets 0, so 123450 becomes 123451 and 123456 becomes
        // 123450.
        String wrong = code().substring(0, 5) + (code().endsWith("0") ? "1" : "0");
        type(phone, R.id.etCode, wrong);
        click(phone, R.id.tvConfirm);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(phone, R.id.etCode, code());
        click(phone, R.id.tvConfirm);
        // The phone screen finishes only after the right code. The creator record then holds the
        // new phone, while the member record keeps the old one.
        waitFor(phone::isFinishing);
        assertEquals("13900000005", row("creators", "id", "1").get("phone").getAsString());
        assertEquals("13800000005", row("members", "id", "5").get("phone").getAsString());
    }

    /**
     * Looked up again on each call, so the code stored after the request is always used; if no
     * code is stored yet, find returns null and get throws.
     */
    private String code() {
        return server.store.find("smsCodes", "phone", "13900000005").get("code").getAsString();
    }

    @Test
    public void walletShowsTheCreatorsMoney() throws Exception {
        tap(centre.findViewById(R.id.tvQb));
        Intent wallet = shadowOf(centre).getNextStartedActivity();
        assertEquals(UserWalletAct2.class.getName(), wallet.getComponent().getClassName());
        // The wallet is built from the intent the centre started, so it gets the same extras, and
        // its first balance must come to 24.00.
        UserWalletAct2 act = Robolectric.buildActivity(UserWalletAct2.class, wallet).setup().get();
        TextView balance = act.findViewById(R.id.tvBalance1);
        waitFor(() -> "24.00".contentEquals(balance.getText()));
    }
}
