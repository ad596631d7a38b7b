/*
 * Covers the creator application page and the shop application page against the test server. For a
 * new applicant each test fills the text fields and uploads every required picture in turn, then
 * submits. It checks the state panel and the member's flags in the store. The refusal case opens
 * with an application already on file and resubmits it after one field is changed. The camera
 * method runs before each test and grants the camera and storage permissions the picture buttons
 * use.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** Applying to become a creator, and applying again after a refusal; applying for a shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ApplyCzzFraTest extends ServerTest {

    @Before
    public void camera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Reads a TextView's text as a plain String, for comparing with string resources and stored
     * values.
     */
    private static String text(NaviActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void memberAppliesWithTheIdCardPicturesAndSeesTheState() throws Exception {
        login();
        NaviActivity apply = open(ApplyCzzFra.class, new Bundle());
        settle(); // the answer on an earlier application (none) is in
        // The state panel stays hidden while the member has no application on file.
        assertEquals(View.GONE, apply.findViewById(R.id.llState).getVisibility()); // nothing sent yet
        type(apply, R.id.etName, "扎西");
        type(apply, R.id.etPhone, "13800000001");
        type(apply, R.id.etIdcard, "54010219900101001X");
        type(apply, R.id.etJianjie, "藏语播音员，想录制藏文诗歌。");
        int[] pictures = {R.id.tvPositive, R.id.tvReverse, R.id.tvShouchi};
        // Each picture is uploaded and confirmed before the next button is clicked. The lambda
        // cannot capture the changing i, so uploaded holds i + 1 and the lambda reads
        // pictures[uploaded - 1]; for example, with i = 1, uploaded is 2 and the wait looks at
        // tvReverse.
        for (int i = 0; i < pictures.length; i++) {
            int uploaded = i + 1;
            pause();
            click(apply, pictures[i]);
            pickPhoto(apply);
            // the picture is in: its button turns to the main colour, with white text
            waitFor(() -> ((TextView) apply.findViewById(pictures[uploaded - 1])).getCurrentTextColor() == apply.getColor(R.color.white));
        }
        click(apply, R.id.tvSubmit);
        waitFor(() -> apply.findViewById(R.id.llState).getVisibility() == View.VISIBLE);
        assertEquals(apply.getString(R.string.shtg), text(apply, R.id.tvState));
        // Once the state is shown, the submit button is hidden.
        assertEquals(View.GONE, apply.findViewById(R.id.tvSubmit).getVisibility());
        // A passed application flags the member as a creator and stores the applicant's name under
        // their id.
        assertEquals("1", row("members", "id", UID).get("isCreator").getAsString());
        assertEquals("扎西", row("creators", "memberId", UID).get("name").getAsString());
    }

    @Test
    public void refusedApplicationShowsTheReasonAndIsSentAgain() throws Exception {
        // Member "3" has a refused application on file, with its reason.
        loginAs("3");
        NaviActivity apply = open(ApplyCzzFra.class, new Bundle());
        waitFor(() -> apply.findViewById(R.id.llState).getVisibility() == View.VISIBLE);
        assertEquals(apply.getString(R.string.shjj), text(apply, R.id.tvState));
        assertEquals("身份证号码不正确", text(apply, R.id.tvReason));
        assertEquals("卓玛", text(apply, R.id.etName)); // the application on file
        // Only the id card number is changed; the other fields keep what was loaded from the
        // earlier application.
        type(apply, R.id.etIdcard, "630102199201010023");
        click(apply, R.id.tvSubmit);
        waitFor(() -> apply.getString(R.string.shtg).equals(text(apply, R.id.tvState)));
        // The resubmission updates that member's application and makes them a creator.
        assertEquals("0", row("creatorApplies", "memberId", "3").get("state").getAsString());
        assertEquals("1", row("members", "id", "3").get("isCreator").getAsString());
    }

    @Test
    public void memberAppliesForAShopWithItsPapers() throws Exception {
        // Member "8" has no shop application yet.
        loginAs("8");
        NaviActivity apply = open(ApplyShopFra.class, new Bundle());
        settle(); // the answer on an earlier application (none) is in
        type(apply, R.id.etShopName, "次旦经书坊");
        type(apply, R.id.etShopPhone, "13800000008");
        type(apply, R.id.etShopArea, "西藏自治区日喀则市");
        type(apply, R.id.etShopAddress, "桑珠孜区扎什伦布路12号");
        type(apply, R.id.etName, "次旦");
        type(apply, R.id.etIdcard, "540202198805050011");
        int[] papers = {R.id.tvShopLogo, R.id.tvPositive, R.id.tvReverse, R.id.tvYyzz, R.id.tvXkz};
        // The loop variable paper is effectively final, so the lambda can capture it directly,
        // unlike the index loop in the creator test.
        for (int paper : papers) {
            pause();
            click(apply, paper);
            pickPhoto(apply);
            waitFor(() -> ((TextView) apply.findViewById(paper)).getCurrentTextColor() == apply.getColor(R.color.white));
        }
        click(apply, R.id.tvSubmit);
        waitFor(() -> apply.getString(R.string.shtg).equals(text(apply, R.id.tvState)));
        // A passed shop application sets isShop and stores the shop under the member's id.
        assertEquals("1", row("members", "id", "8").get("isShop").getAsString());
        assertEquals("次旦经书坊", row("shops", "memberId", "8").get("name").getAsString());
    }
}
