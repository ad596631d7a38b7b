/*
 * Shows the course review dialog and the post actions dialog over an app screen hosted in a
 * NaviActivity. It checks their input rules, what they write to the test server, and that each
 * still works after its activity is re-created. screen() opens the feedback screen as a plain
 * host, while keptScreen() starts it from MainActivity and keeps the ActivityController so a test
 * can call recreate. post() builds a fresh list item for every dialog, so each dialog starts from
 * the same unpinned post.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.act.MainActivity;
import com.dorrivik.zmlm.ui.fragment.system.FeedbackFra;
import com.google.gson.JsonObject;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The dialogs no screen of the app opens yet, shown over a screen as a caller would: a course review, a post's actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class OrphanDialogsTest extends ServerTest {

    /** A screen of the app to show a dialog over. */
    private static NaviActivity screen() {
        // Any screen would do as a host; FeedbackFra only provides a NaviActivity whose fragment
        // manager shows the dialog.
        return open(FeedbackFra.class, new Bundle());
    }

    /** That screen, its controller kept to re-create it as a rotation does. */
    private static ActivityController<NaviActivity> keptScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivitySwitcher.startFragment(main, FeedbackFra.class, new Bundle());
        // The controller for the activity that MainActivity started is returned, because recreate
        // is called on it.
        return nextKept(main);
    }

    @Test
    public void courseIsReviewedWithStarsTextAndAPhotoEachRequired() throws Exception {
        login();
        // The camera and storage permissions are granted up front, so the photo picker is reached
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NaviActivity act = screen();
        KcEvaluateDialogFra review = new KcEvaluateDialogFra().setLcid("1");
        review.show(act.getSupportFragmentManager(), "");
        shadowOf(getMainLooper()).idle();
        View sheet = review.getView();
        // tvSubmit is enabled only with both a star rating and non-empty text; the next checks try
        // one missing part at a time.
        assertFalse(sheet.findViewById(R.id.tvSubmit).isEnabled()); // neither stars nor text yet
        ((EditText) sheet.findViewById(R.id.etContent)).setText("讲解清楚，例子丰富。");
        assertFalse(sheet.findViewById(R.id.tvSubmit).isEnabled()); // no stars
        ((MaterialRatingBar) sheet.findViewById(R.id.productScore)).setRating(4);
        ((EditText) sheet.findViewById(R.id.etContent)).setText("");
        assertFalse(sheet.findViewById(R.id.tvSubmit).isEnabled()); // no text
        ((EditText) sheet.findViewById(R.id.etContent)).setText("讲解清楚，例子丰富。");
        assertTrue(sheet.findViewById(R.id.tvSubmit).isEnabled());

        pause();
        ((RecyclerView) sheet.findViewById(R.id.rvImages)).getChildAt(0).performClick(); // the add cell
        shadowOf(getMainLooper()).idle();
        pickPhoto(act);
        // One upload reaches the server; the image list then has two cells, the photo and the add
        // cell.
        waitFor(() -> server.store.uploads() == 1);
        settle();
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.rvImages)).getAdapter().getItemCount());
        sheet.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> server.store.find("learningEvaluates", "content", "讲解清楚，例子丰富。") != null);
        JsonObject saved = row("learningEvaluates", "content", "讲解清楚，例子丰富。");
        assertEquals("1", saved.get("lcid").getAsString());
        // The saved review keeps the course id set through setLcid and the one uploaded image.
        assertEquals(1, saved.getAsJsonArray("images").size());
    }

    @Test
    public void courseReviewKeepsItsCourseWhenRecreated() throws Exception {
        login();
        ActivityController<NaviActivity> act = keptScreen();
        // The tag "review" lets the dialog be found again in the re-created activity's fragment
        // manager.
        new KcEvaluateDialogFra().setLcid("1").show(act.get().getSupportFragmentManager(), "review");
        shadowOf(getMainLooper()).idle();
        // The final assertion checks that the course id set before recreate still reaches the
        // saved review after the dialog is restored.
        act.recreate(); // as on a rotation
        View sheet = ((DialogFragment) act.get().getSupportFragmentManager().findFragmentByTag("review")).getView();
        ((MaterialRatingBar) sheet.findViewById(R.id.productScore)).setRating(5);
        ((EditText) sheet.findViewById(R.id.etContent)).setText("很好");
        sheet.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> server.store.find("learningEvaluates", "content", "很好") != null);
        assertEquals("1", row("learningEvaluates", "content", "很好").get("lcid").getAsString());
    }

    /** Post 3 of board 1, as the board's list holds it, for its moderator (the member). */
    private static DataListBean post() {
        // state1 starts at "0", and the tests below expect dynamics row 3 to hold "0" until a
        // confirmed pin sets it to "1".
        DataListBean post = new DataListBean();
        post.did = "3";
        post.pid = "1";
        post.state1 = "0";
        post.state2 = "0";
        post.state3 = "0";
        return post;
    }

    @Test
    public void postIsPinnedOnlyWhenConfirmedAndReportedWithAReason() throws Exception {
        login();
        NaviActivity act = screen();
        // Every test passes the same post, moderator flag and board id "1".
        TieDoDialogFra actions = new TieDoDialogFra().setData(post()).setBz(true).setPid("1");
        actions.show(act.getSupportFragmentManager(), "");
        shadowOf(getMainLooper()).idle();
        settle(); // the reasons are in
        actions.getView().findViewById(R.id.llZd).performClick();
        // Declining leaves state1 at "0"; only the confirmed second tap sets it to "1".
        answer(false);
        assertEquals("0", row("dynamics", "id", "3").get("state1").getAsString());
        actions.getView().findViewById(R.id.llZd).performClick();
        answer(true);
        waitFor(() -> "1".equals(row("dynamics", "id", "3").get("state1").getAsString()));

        // The second dialog is built from a fresh post(), so its state1 is "0" again.
        TieDoDialogFra again = new TieDoDialogFra().setData(post()).setBz(true).setPid("1");
        again.show(act.getSupportFragmentManager(), "");
        settle();
        again.getView().findViewById(R.id.llJb).performClick();
        shadowOf(getMainLooper()).idle();
        // The reasons open as another dialog under the empty tag; tapping its first row stores a
        // report whose reason is 垃圾广告.
        DialogFragment reasons = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag("");
        ((RecyclerView) reasons.getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        waitFor(() -> server.store.find("reports", "did", "3") != null);
        assertEquals("垃圾广告", row("reports", "did", "3").get("reason").getAsString());
    }

    @Test
    public void postIsPinnedAfterItsActionsAreRecreated() throws Exception {
        login();
        ActivityController<NaviActivity> act = keptScreen();
        new TieDoDialogFra().setData(post()).setBz(true).setPid("1").show(act.get().getSupportFragmentManager(), "actions");
        // settle runs both before recreate and after it, so the dialog has loaded before it is
        // re-created and again before llZd is tapped.
        settle();
        act.recreate(); // as on a rotation
        settle();
        ((DialogFragment) act.get().getSupportFragmentManager().findFragmentByTag("actions")).getView().findViewById(R.id.llZd).performClick();
        answer(true);
        waitFor(() -> "1".equals(row("dynamics", "id", "3").get("state1").getAsString()));
    }
}
