/*
 * Covers what a logged-in member does after an order, checked against the server's rows: reviewing
 * an order's goods with a score, text and photos; applying for after-sales from an order's
 * details; and handling the after-sales record in the list, where it is withdrawn, deleted or sent
 * back with a courier and tracking number. Each test drives the screens, then reads rows with row
 * to check the state values the server stored, such as order 4 at "4" after the review and refund
 * 1 at "3" once the goods are sent.
 */
package com.dorrivik.zmlm.ui.fragment.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.google.gson.JsonObject;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reviewing an order's goods, applying for after-sales, and the after-sales records. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest extends ServerTest {

    @Before
    public void memberWithPhotos() {
        // Runs before each test: a member is logged in and camera and storage access is granted up
        // front, so photo taps are not held up by a permission request.
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Refund 1 is read again on each call, so every check sees its current state.
     */
    private JsonObject record() {
        return row("refunds", "id", "1");
    }

    @Test
    public void goodsAreReviewedWithScoreTextAndPhoto() throws Exception {
        Bundle args = new Bundle();
        // The review is for order 4, whose state is checked once the review is submitted.
        args.putString("ordernum", "4");
        NaviActivity act = open(EvaluateOrderFra.class, args);
        RecyclerView goods = act.findViewById(R.id.recyclerView);
        waitFor(() -> goods.getChildCount() == 1);
        View line = goods.getChildAt(0);
        ((MaterialRatingBar) line.findViewById(R.id.star)).setRating(4);
        ((TextView) line.findViewById(R.id.etContent)).setText("印刷清晰，值得收藏");
        RecyclerView photos = line.findViewById(R.id.rvImage);
        pause();
        photos.getChildAt(0).performClick(); // the "add" cell
        pickPhoto(act);
        // Photos come before the "add" cell: after one pick the list holds the photo and the cell,
        // 2 items, so the cell has moved to index 1 for the next tap.
        waitFor(() -> ((RecyclerView) goods.getChildAt(0).findViewById(R.id.rvImage)).getAdapter().getItemCount() == 2);
        pause();
        ((RecyclerView) goods.getChildAt(0).findViewById(R.id.rvImage)).getChildAt(1).performClick();
        pickPhoto(act);
        waitFor(() -> ((RecyclerView) goods.getChildAt(0).findViewById(R.id.rvImage)).getAdapter().getItemCount() == 3);
        ((RecyclerView) goods.getChildAt(0).findViewById(R.id.rvImage)).getChildAt(1).findViewById(R.id.tvDelete).performClick(); // the second photo
        waitFor(() -> ((RecyclerView) goods.getChildAt(0).findViewById(R.id.rvImage)).getAdapter().getItemCount() == 2);
        click(act, R.id.submitTv);
        // Order 4 reaching state "4" is the sign that the review was stored.
        waitFor(() -> "4".equals(row("orders", "id", "4").get("state").getAsString()));
        JsonObject review = row("pingjias", "content", "印刷清晰，值得收藏");
        assertEquals("4", review.get("pingfen").getAsString());
        // The kept photo's upload path has the 1_ prefix; the deleted photo's 2_ path must not be
        // sent.
        assertTrue(review.get("imgs").toString().contains("/lixin/upload/1_"));
        assertFalse(review.get("imgs").toString().contains("/lixin/upload/2_"));
    }

    @Test
    public void afterSalesIsAppliedForWithAReasonAndPhotos() throws Exception {
        Bundle args = new Bundle();
        args.putString("id", "3");
        NaviActivity detail = open(OrderDetailFra.class, args);
        // The right-hand button appears once the details load, labelled 申请售后 for order 3.
        waitFor(() -> detail.right.getVisibility() == View.VISIBLE);
        assertEquals("申请售后", detail.right.getText().toString());
        detail.right.performClick();
        NaviActivity apply = next(detail);
        RecyclerView reasons = apply.findViewById(R.id.rvReason);
        // The reason list is awaited until its 6 rows are laid out; index 2 is 发错货.
        waitFor(() -> reasons.getChildCount() == 6);
        click(apply, R.id.submitTv);
        // Submitting without a reason is refused with the qxztkyy toast, which is read at once.
        assertEquals(apply.getString(R.string.qxztkyy), ShadowToast.getTextOfLatestToast());
        reasons.getChildAt(2).performClick(); // 发错货
        pause();
        ((RecyclerView) apply.findViewById(R.id.rvImages)).getChildAt(0).performClick();
        pickPhoto(apply);
        // One photo plus the "add" cell makes 2 items.
        waitFor(() -> ((RecyclerView) apply.findViewById(R.id.rvImages)).getAdapter().getItemCount() == 2);
        ((TextView) apply.findViewById(R.id.etContent)).setText("收到的是另一本书");
        click(apply, R.id.submitTv);
        // Applying moves order 3 to state "7" and stores a refund row, with state "1", carrying
        // the text entered.
        waitFor(() -> "7".equals(row("orders", "id", "3").get("state").getAsString()));
        JsonObject applied = row("refunds", "content", "收到的是另一本书");
        assertEquals("1", applied.get("state").getAsString());
    }

    @Test
    public void recordIsShownWithdrawnAndThenDeletedAfterAsking() throws Exception {
        NaviActivity list = open(TkshOrderFra.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        NaviActivity detail = next(list);
        // The record's detail shows its reason and the return address.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tvReason).equals("商品破损"));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tvAddress).contains("康定市"));

        View row = rows.getChildAt(0);
        assertEquals("撤销退款", text(row, R.id.tvLeft));
        row.findViewById(R.id.tvLeft).performClick();
        // Right after the tap the state is still "2", because the tap only opens a dialog; its
        // tvRight confirms.
        assertEquals("2", record().get("state").getAsString()); // asked first
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        waitFor(() -> "7".equals(record().get("state").getAsString()));
        // After the withdrawal is confirmed, refund 1 is at "7" and its order 6 is back at "2".
        assertEquals("2", row("orders", "id", "6").get("state").getAsString());

        waitFor(() -> rows.getChildCount() == 1 && "已撤销".equals(text(rows.getChildAt(0), R.id.tvState)));
        // The reloaded row shows 已撤销, and its tvLeft button is hidden.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tvLeft).getVisibility());
    }

    @Test
    public void refusedRecordIsDeletedAfterAsking() throws Exception {
        // Refund 1 is set to state "6" before the list opens, so its left button becomes 删除记录.
        record().addProperty("state", "6"); // the shop refused it
        NaviActivity list = open(TkshOrderFra.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        TextView delete = rows.getChildAt(0).findViewById(R.id.tvLeft);
        assertEquals("删除记录", delete.getText().toString());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // The record is marked with memberDeleted rather than removed from the server, and the
        // member's list becomes empty.
        waitFor(() -> record().has("memberDeleted") && rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void returnedGoodsAreSentWithCourierAndNumber() throws Exception {
        NaviActivity list = open(TkshOrderFra.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.tvRight).performClick(); // 寄送商品
        NaviActivity send = next(list);
        waitFor(() -> text(send.getWindow().getDecorView(), R.id.tvaddress).contains("康定市"));
        // Submitting with no courier chosen gives the qxzwllx toast.
        click(send, R.id.tvSubmit);
        assertEquals(send.getString(R.string.qxzwllx), ShadowToast.getTextOfLatestToast());
        Fragment screen = send.getSupportFragmentManager().findFragmentById(R.id.naviContent);
        // Each pass taps tvLogisticstype again until the picker dialog is found under the empty
        // tag in the screen's child fragment manager.
        waitFor(() -> { // the couriers come after the address
            click(send, R.id.tvLogisticstype);
            return screen.getChildFragmentManager().findFragmentByTag("") != null;
        });
        DialogFragment couriers = (DialogFragment) screen.getChildFragmentManager().findFragmentByTag("");
        ((RecyclerView) couriers.getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Picking the first courier writes 顺丰速运 into the field.
        assertEquals("顺丰速运", text(send.getWindow().getDecorView(), R.id.tvLogisticstype));
        click(send, R.id.tvSubmit);
        // With a courier but no tracking number, the qsrwldh toast is shown.
        assertEquals(send.getString(R.string.qsrwldh), ShadowToast.getTextOfLatestToast());
        ((TextView) send.findViewById(R.id.etlogisticsnum)).setText("SF2026121700001");
        click(send, R.id.tvSubmit);
        // Sending moves refund 1 to state "3" and stores the tracking number as kuaidiDanhao.
        waitFor(() -> "3".equals(record().get("state").getAsString()));
        assertEquals("SF2026121700001", record().get("kuaidiDanhao").getAsString());
    }
}
