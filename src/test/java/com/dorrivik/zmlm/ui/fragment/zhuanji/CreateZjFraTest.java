/*
 * Drives the album form reached from CzzxAct, checking each step against the server store. The
 * first test opens the form blank and taps submit after each field, so that every toast names the
 * next field still missing. It fills the class, language, keyword and goods pickers, then checks
 * the saved album row. The second test opens an album through its edit button, checks the form is
 * filled from the server, changes two fields and checks the stored row. Every helper acts on the
 * shared act field, so each test assigns it first.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.act.CzzxAct;
import com.dorrivik.zmlm.ui.fragment.shop.SelectGoodsFra;
import com.dorrivik.zmlm.ui.fragment.user.TxSuccessFra;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating an album, and editing one, from the creator centre. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CreateZjFraTest extends ServerTest {

    /**
     * Set by each test before any helper below is used; every helper reads it.
     */
    private NaviActivity act;

    /**
     * The form is taken to be the first fragment the activity's manager holds; its child manager
     * is where the pickers' dialogs are added.
     */
    private Fragment form() {
        return act.getSupportFragmentManager().getFragments().get(0);
    }

    private void tap(int id) {
        click(act, id);
    }

    /** Taps submit and returns what the form answered. */
    private String submit() {
        // The latest toast is read right after the tap, so a submit that shows no toast would
        // return the previous toast's text.
        tap(R.id.tvSubmit);
        return ShadowToast.getTextOfLatestToast();
    }

    private String string(int id) {
        return act.getString(id);
    }

    /** Taps a row of the dialog the form shows last. */
    private void choose(int list, int row) {
        // Each picker is a DialogFragment added with the empty tag, so this finds whichever one
        // the form holds. The idle after the click lets the posted selection reach the form.
        DialogFragment dialog = (DialogFragment) form().getChildFragmentManager().findFragmentByTag("");
        ((RecyclerView) dialog.getView().findViewById(list)).getChildAt(row).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void albumIsCreatedWithEachFieldCheckedInTurn() throws Exception {
        loginAs("4"); // creator 3, who keeps shop 3
        // Camera and storage permissions are granted before the form opens, ahead of the photo
        // pick through llImage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CzzxAct centre = start(CzzxAct.class, null);
        click(centre, R.id.tvGreatZj);
        act = next(centre);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // its pickers' lists are in

        assertEquals(string(R.string.qsczjtp), submit()); // the cover first
        pause();
        tap(R.id.llImage);
        pickPhoto(act);
        // The wait ends when llImage is GONE after the pick; the next submit then moves on to the
        // name check.
        waitFor(() -> act.findViewById(R.id.llImage).getVisibility() == View.GONE);
        assertEquals(string(R.string.qxzzjmc), submit());
        type(act, R.id.etName, "藏地风物");
        assertEquals(string(R.string.qxzfl), submit());
        tap(R.id.tvClassifyName);
        DialogFragment classes = (DialogFragment) form().getChildFragmentManager().findFragmentByTag("");
        // The second wheel is moved to position 8 under class 1, then the first wheel goes back to
        // class 0, which has three sub-classes. Confirm must then give sub-class 0, 史诗说唱, stored
        // as albumType2Id "1", not the stale position 8.
        turn(classes.getView().findViewById(R.id.wheelViewFirst), 1);
        turn(classes.getView().findViewById(R.id.wheelViewSecond), 8); // its ninth sub-class
        turn(classes.getView().findViewById(R.id.wheelViewFirst), 0); // back to a class of three
        classes.getView().findViewById(R.id.tvConfirm).performClick(); // the first class and its first sub-class
        assertEquals("史诗说唱", ((TextView) act.findViewById(R.id.tvClassifyName)).getText().toString());
        assertEquals(string(R.string.qxzyy), submit());
        tap(R.id.tvYuyan);
        // Row 2 of the language list, 藏汉双语, is stored as languageId "3" below.
        choose(R.id.recyclerView, 2);
        assertEquals("藏汉双语", ((TextView) act.findViewById(R.id.tvYuyan)).getText().toString());
        assertEquals(string(R.string.qxzsffs), submit());
        // With rbWay1 chosen, the form asks for a chapter price and then a free-chapter count.
        // Both are stored as typed: "0.40" and "2".
        tap(R.id.rbWay1);
        assertEquals(string(R.string.qsrmzsfje), submit());
        type(act, R.id.etChapterPrice, "0.40");
        assertEquals(string(R.string.qsrmfzj), submit());
        type(act, R.id.etFreeChapter, "2");
        type(act, R.id.etContent, "雪域的山水与传说。");

        tap(R.id.tvSelectKeyword);
        // Keyword rows 0 and 8 are chosen in one dialog. After confirm, the form's rv holds both,
        // and the album row stores them in that order joined by "|".
        choose(R.id.rv, 0);
        choose(R.id.rv, 8);
        ((DialogFragment) form().getChildFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.tvConfirm).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) act.findViewById(R.id.rv)).getAdapter().getItemCount());

        // AppConsts.isShop is static state read by the goods picker. With "0" the tap only shows a
        // toast; with "1" it opens SelectGoodsFra for a result.
        AppConsts.isShop = "0";
        tap(R.id.tvGoodsName);
        assertEquals(string(R.string.nhwktzswfxzsj), ShadowToast.getTextOfLatestToast());
        AppConsts.isShop = "1";
        tap(R.id.tvGoodsName);
        // The same start is read from both Robolectric queues: the for-result entry is kept to
        // hand back the goods result, and the plain intent is used to check which screen was
        // opened.
        ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(SelectGoodsFra.class.getName(), screenOf(shadowOf(act).getNextStartedActivity()));
        NaviActivity goods = show(asked.intent);
        RecyclerView mine = goods.findViewById(R.id.recyclerView);
        // Waits for the four goods in the adapter and at least one laid-out child before reading
        // names and tapping row 0.
        waitFor(() -> mine.getAdapter().getItemCount() == 4 && mine.getChildCount() > 0);
        String first = names(mine).get(0);
        mine.getChildAt(0).performClick();
        // Robolectric does not deliver one activity's result to another, so the goods screen's
        // code and intent are handed to the form here.
        shadowOf(act).receiveResult(asked.intent, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        assertEquals(first, ((TextView) act.findViewById(R.id.tvGoodsName)).getText().toString());

        tap(R.id.tvSubmit);
        // A successful create is recognised by the start of TxSuccessFra; the album row is then
        // looked up in the store by its name.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        assertEquals(TxSuccessFra.class.getName(), screenOf(shadowOf(act).getNextStartedActivity()));
        JsonObject album = row("albums", "name", "藏地风物");
        assertEquals("3", album.get("creatorId").getAsString());
        assertEquals("1", album.get("albumType2Id").getAsString());
        assertEquals("3", album.get("languageId").getAsString());
        assertEquals("0.40", album.get("chapterPrice").getAsString());
        assertEquals("2", album.get("freeChapter").getAsString());
        assertEquals("史诗|民间故事", album.get("keywords").getAsString());
        // goodsId must be the id of the goods row whose name was first in the list, so the pick is
        // matched by name rather than by a fixed id.
        assertEquals(row("goods", "name", first).get("id").getAsString(), album.get("goodsId").getAsString());
    }

    @Test
    public void approvedAlbumIsEditedWithItsFieldsFilledIn() throws Exception {
        loginAs("5");
        CzzxAct centre = start(CzzxAct.class, null);
        RecyclerView albums = centre.findViewById(R.id.recyclerView);
        // Each visible tvEdit among the four albums is tapped; the first start recorded must be
        // the one for album 5.
        waitFor(() -> albums.getChildCount() == 4);
        for (int i = 0; i < 4; i++) {
            View edit = albums.getChildAt(i).findViewById(R.id.tvEdit);
            if (edit.getVisibility() == View.VISIBLE) {
                edit.performClick();
            }
        }
        Intent edit = shadowOf(centre).getNextStartedActivity();
        // The album id travels in the NaviActivity.EXTRA_ARGS bundle under "albumId".
        assertEquals("5", edit.getBundleExtra(NaviActivity.EXTRA_ARGS).getString("albumId"));
        act = show(edit);
        TextView name = act.findViewById(R.id.etName);
        // The name appearing shows that album 5 has loaded from the server; the title, class,
        // price and keyword count are checked after it.
        waitFor(() -> "藏地民歌精选".contentEquals(name.getText()));
        assertEquals(string(R.string.bjzj), act.titleTv.getText().toString());
        assertEquals("诗歌朗读", ((TextView) act.findViewById(R.id.tvClassifyName)).getText().toString());
        assertEquals("0.20", ((TextView) act.findViewById(R.id.etChapterPrice)).getText().toString());
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.rv)).getAdapter().getItemCount());

        type(act, R.id.etName, "藏地民歌精选（第一辑）");
        type(act, R.id.etChapterPrice, "0.30");
        tap(R.id.tvSubmit);
        waitFor(act::isFinishing);
        JsonObject album = row("albums", "id", "5");
        assertEquals("藏地民歌精选（第一辑）", album.get("name").getAsString());
        assertEquals("0.30", album.get("chapterPrice").getAsString());
        // Saving the edit leaves the stored row with state "2".
        assertEquals("2", album.get("state").getAsString());
    }
}
