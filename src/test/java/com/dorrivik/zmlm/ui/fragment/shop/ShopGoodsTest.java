/*
 * Drives a seller's goods screens under Robolectric as member 4, starting each test from a fresh
 * ShopHomeAct with camera and storage permissions granted. One test fills the add form one field
 * at a time, reading the toast from each refused save so the order of the checks is pinned, then
 * checks the saved goods row. The others use the goods manager's two tabs to delist, list and
 * delete goods behind confirmations, keep the warehouse tab across a recreation, open and edit one
 * goods, and answer a review. Results are read back as string columns of database rows through the
 * ServerTest helpers.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.act.ShopGoodsDetailAct;
import com.dorrivik.zmlm.ui.act.ShopHomeAct;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods of shop 3 (seller: member 4): adding, editing, listing, their seller view and their reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ShopGoodsTest extends ServerTest {

    /**
     * The seller's home screen, rebuilt before each test; every test starts by clicking one of its
     * entries.
     */
    private ShopHomeAct home;

    @Before
    public void seller() {
        loginAs("4");
        // Granting these before any screen opens lets the permission checks done before picking a
        // photo pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = start(ShopHomeAct.class, null);
    }

    /**
     * Returns true only when no dialog that Robolectric has seen shown is still showing, including
     * when none was ever shown.
     */
    private static boolean settled() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /**
     * The latest toast holds the refusal message. If the click shows no toast, the result is the
     * previous toast, which is why each call expects a different message.
     */
    private static String save(NaviActivity act, int button) {
        click(act, button);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Fragment form(NaviActivity act) {
        // The form is taken to be the activity's first fragment; the pickers it opens live in that
        // fragment's child fragment manager.
        return act.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void goodsIsAddedWithEachFieldCheckedInTurnAndPutOnSale() throws Exception {
        click(home, R.id.tvAddGoods);
        NaviActivity act = next(home);
        waitFor(ShopGoodsTest::settled); // the categories are in
        // Each save with a required field left empty must be refused with that field's own
        // message. The order is cover, name, category, price, stock, carousel, then detail.
        assertEquals(act.getString(R.string.scspfm), save(act, R.id.tvUp)); // the cover first
        pause();
        click(act, R.id.llImage);
        pickPhoto(act);
        // Once a cover has been picked, the llImage placeholder is hidden.
        waitFor(() -> act.findViewById(R.id.llImage).getVisibility() == View.GONE);
        assertEquals(act.getString(R.string.qsrspmc), save(act, R.id.tvUp));
        type(act, R.id.etName, "藏文书法入门");
        assertEquals(act.getString(R.string.qxzspfl), save(act, R.id.tvUp));
        click(act, R.id.tvClassifyName);
        ((DialogFragment) form(act).getChildFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.tvConfirm).performClick();
        assertEquals("藏文经典", ((TextView) act.findViewById(R.id.tvClassifyName)).getText().toString());
        assertEquals(act.getString(R.string.qsrsjje), save(act, R.id.tvUp));
        type(act, R.id.etPrice, "28.00");
        assertEquals(act.getString(R.string.qsrkcsl), save(act, R.id.tvUp));
        type(act, R.id.etStock, "20");
        assertEquals(act.getString(R.string.qscsplbt), save(act, R.id.tvUp));
        RecyclerView carousel = act.findViewById(R.id.rvImages);
        pause();
        // Position 0 is the add cell, so one picked photo brings the item count to 2.
        carousel.getChildAt(0).performClick(); // the add cell
        pickPhoto(act);
        waitFor(() -> carousel.getAdapter().getItemCount() == 2);
        assertEquals("商品详情内容不能为空", save(act, R.id.tvUp));

        EditText body = act.findViewById(R.id.richEditText);
        body.setText("字帖与笔法讲解。");
        // Putting the cursor at the end places the inserted picture after the text, which the
        // startsWith check on the saved content relies on.
        body.setSelection(body.length());
        pause();
        click(act, R.id.ivAddWebImage);
        pickPhoto(act);
        // Three uploads in total: the cover, the carousel photo and the picture in the body.
        waitFor(() -> server.store.uploads() == 3 && settled());

        click(act, R.id.llSpsx);
        // The attributes screen is started for result. Robolectric does not run it, so it is built
        // by hand from this intent.
        ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
        // Also takes this start off the plain started-activity queue, so later
        // getNextStartedActivity calls do not see it.
        shadowOf(act).getNextStartedActivity();
        NaviActivity attributes = show(asked.intent);
        type(attributes, R.id.etIsbn, "9787540912345");
        type(attributes, R.id.etZuozhe, "格桑");
        click(attributes, R.id.tvSave);
        // Hands the attributes screen's own result code and intent back to the form, which carries
        // the ISBN and author into it.
        shadowOf(act).receiveResult(asked.intent, shadowOf(attributes).getResultCode(), shadowOf(attributes).getResultIntent());

        // Every field is now filled, so this save goes through and finishes the form.
        click(act, R.id.tvUp);
        waitFor(act::isFinishing);
        JsonObject goods = row("goods", "name", "藏文书法入门");
        assertEquals("3", goods.get("shopId").getAsString());
        assertEquals("0", goods.get("state").getAsString()); // on sale
        assertEquals("9787540912345", goods.get("isbn").getAsString());
        assertEquals("格桑", goods.get("zuozhe").getAsString());
        String content = goods.get("content").getAsString();
        // The body must point at the uploaded copy under /upload/3_ and not at a path on the
        // device.
        assertTrue(content.contains("<img src=\"" + server.store.url("/upload/3_"))); // the picture uploaded, not the device's file
        // Html.fromHtml drops the tags, so the typed text can be checked apart from the image
        // markup.
        assertTrue(Html.fromHtml(content).toString().startsWith("字帖与笔法讲解。"));
    }

    /**
     * Reads the state column of one goods row, found by its id.
     */
    private String state(String goods) {
        return row("goods", "id", goods).get("state").getAsString();
    }

    @Test
    public void goodsAreDelistedListedAndDeletedOnlyWhenConfirmed() throws Exception {
        click(home, R.id.tvGoodsManager);
        NaviActivity manager = next(home);
        RecyclerView onSale = tab(manager, 0);
        // Both the adapter data and the laid-out rows must reach four before a child row can be
        // clicked.
        waitFor(() -> names(onSale).size() == 4 && onSale.getChildCount() == 4);
        // Lets the warehouse tab finish its first load now; if that load arrived later, it would
        // show the goods as they were before the change.
        settle(); // the warehouse tab's first list is in: a late one would show the goods as before
        String first = names(onSale).get(0);
        // Presses the first row's flXj control and accepts its confirmation; that goods must then
        // reach state 1.
        onSale.getChildAt(0).findViewById(R.id.flXj).performClick();
        answer(true);
        // The goods is found by name because the test does not fix which goods comes first.
        waitFor(() -> "1".equals(state(row("goods", "name", first).get("id").getAsString())));
        waitFor(() -> names(onSale).size() == 3);

        RecyclerView warehouse = tab(manager, 1);
        waitFor(() -> names(warehouse).size() == 4 && warehouse.getChildCount() == 4);
        // Rows are found by name because their order comes from the server. The data index matches
        // the child index only while all rows are laid out, which the wait above ensures.
        int passed = names(warehouse).indexOf("藏文书法字帖");
        warehouse.getChildAt(passed).findViewById(R.id.flSj).performClick();
        answer(true);
        // Listing goods 13 puts it back to state 0 and removes it from the warehouse tab, taking
        // the tab from four goods to three.
        waitFor(() -> "0".equals(state("13")) && names(warehouse).size() == 3 && warehouse.getChildCount() == 3);

        int refused = names(warehouse).indexOf("藏地诗歌选");
        warehouse.getChildAt(refused).findViewById(R.id.flDelete).performClick();
        // Declining leaves goods 15 untouched, so its state can be asserted at once without
        // waiting.
        answer(false);
        assertEquals("1", state("15"));
        // The same index still points at the row, because nothing was removed.
        warehouse.getChildAt(refused).findViewById(R.id.flDelete).performClick();
        answer(true);
        // Deleting sets state 2 and drops the row from the list; the database row itself remains.
        waitFor(() -> "2".equals(state("15")) && !names(warehouse).contains("藏地诗歌选"));
    }

    @Test
    public void goodsManagerKeepsItsWarehouseTabWhenRecreated() throws Exception {
        click(home, R.id.tvGoodsManager);
        // nextKept returns the controller, which the recreation below needs.
        ActivityController<NaviActivity> manager = nextKept(home);
        settle();
        // Recreation rebuilds the activity and its pager fragments, so the warehouse list must
        // load again in the new instance.
        manager.recreate(); // as on a rotation
        ViewPager pager = manager.get().findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        // The fragment for position 1 is taken from the rebuilt pager's adapter, and its list is
        // read.
        RecyclerView warehouse = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.recyclerView);
        waitFor(() -> names(warehouse).size() == 3 && names(warehouse).contains("藏文书法字帖"));
    }

    @Test
    public void goodsIsOpenedInItsSellerViewAndEdited() throws Exception {
        click(home, R.id.tvGoodsManager);
        NaviActivity manager = next(home);
        RecyclerView warehouse = tab(manager, 1);
        // The warehouse starts with three goods; the delist test sees four only after moving one
        // goods there.
        waitFor(() -> names(warehouse).size() == 3 && warehouse.getChildCount() == 3);
        int index = names(warehouse).indexOf("藏文书法字帖");
        warehouse.getChildAt(index).performClick();
        // A row click starts ShopGoodsDetailAct, which is then built by hand from the recorded
        // intent.
        Intent view = shadowOf(manager).getNextStartedActivity();
        assertEquals(ShopGoodsDetailAct.class.getName(), view.getComponent().getClassName());
        ShopGoodsDetailAct detail = Robolectric.buildActivity(ShopGoodsDetailAct.class, view).setup().get();
        TextView name = detail.findViewById(R.id.tvName);
        waitFor(() -> "藏文书法字帖".contentEquals(name.getText()));

        click(detail, R.id.tvEdit);
        NaviActivity edit = next(detail);
        TextView price = edit.findViewById(R.id.etPrice);
        // Waits until the loaded goods fill the price and no dialog is showing, so the loaded data
        // is in place before the price is replaced.
        waitFor(() -> price.length() > 0 && settled());
        assertEquals("藏文书法字帖", ((TextView) edit.findViewById(R.id.etName)).getText().toString());
        type(edit, R.id.etPrice, "19.90");
        click(edit, R.id.tvSave);
        waitFor(edit::isFinishing);
        // The price is stored on the goodsSkus row of goods 13, not on the goods row.
        assertEquals("19.90", row("goodsSkus", "goodsId", "13").get("price").getAsString());
        assertEquals("1", state("13")); // saved, still in the warehouse
    }

    @Test
    public void reviewIsAnsweredOnceAndABlankAnswerRefused() throws Exception {
        click(home, R.id.tvSppj);
        NaviActivity reviews = next(home);
        RecyclerView list = reviews.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        View open = null;
        // Takes the first row whose tvSend is visible, which marks a review that has no answer
        // yet. If no row qualifies, open stays null and the next line throws.
        for (int i = 0; i < list.getChildCount() && open == null; i++) {
            if (list.getChildAt(i).findViewById(R.id.tvSend).getVisibility() == View.VISIBLE) {
                open = list.getChildAt(i);
            }
        }
        View unanswered = open;
        String review = ((TextView) unanswered.findViewById(R.id.tvContent)).getText().toString();
        unanswered.findViewById(R.id.tvSend).performClick();
        // Sending with an empty answer is refused with a toast, and nothing is sent.
        assertEquals(reviews.getString(R.string.qsrhfnr), ShadowToast.getTextOfLatestToast());
        ((EditText) unanswered.findViewById(R.id.etContent)).setText("感谢您的评价，欢迎再来！");
        unanswered.findViewById(R.id.tvSend).performClick();
        // The review row is matched by its content text, read from the list row before answering.
        waitFor(() -> "感谢您的评价，欢迎再来！".equals(row("pingjias", "content", review).get("huifu").getAsString()));
        // Once answered, the input is no longer visible, so the review cannot be answered a second
        // time.
        assertFalse(unanswered.findViewById(R.id.etContent).getVisibility() == View.VISIBLE);

        unanswered.findViewById(R.id.llGoods).performClick();
        Intent goods = shadowOf(reviews).getNextStartedActivity();
        assertEquals(ShopGoodsDetailAct.class.getName(), goods.getComponent().getClassName());
        // The id extra of the started goods screen must equal the review's goodsId.
        assertEquals(row("pingjias", "content", review).get("goodsId").getAsString(), goods.getStringExtra("id"));
    }
}
