/*
 * Walks one member's delivery addresses through their whole life: adding, editing, making default
 * and deleting. The addresses helper opens the list and waits for a given number of rows. The add
 * and edit pages are reached through next, and every change is checked against the server's
 * addresses table by name. Later steps reuse the row index found on the second list, so the steps
 * must run in this order.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressListFraTest extends ServerTest {

    /**
     * Waits until the list has exactly count rows laid out; the logged-in member starts with one
     * address.
     */
    private NaviActivity addresses(int count) throws Exception {
        NaviActivity act = open(AddressListFra.class, null);
        RecyclerView rows = act.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == count);
        return act;
    }

    /**
     * Looks up the address row by its name; it is null once that address is deleted, which the
     * delete step waits for.
     */
    private JsonObject address(String name) {
        return row("addresses", "name", name);
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        login();
        NaviActivity list = addresses(1);
        click(list, R.id.tvAdd);
        NaviActivity add = next(list);
        assertEquals("添加收货地址", add.titleTv.getText().toString());
        type(add, R.id.etName, "多吉");
        click(add, R.id.tvSave);
        // With only a name typed, the first missing field reported is the phone.
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        type(add, R.id.etPhone, "1390000");
        type(add, R.id.etArea, "西藏自治区日喀则市");
        type(add, R.id.etAddress, "珠峰路8号");
        click(add, R.id.tvSave);
        // A seven-digit phone number is refused for its format even though every field is filled.
        assertEquals("输入的手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(add, R.id.etPhone, "13900000009");
        click(add, R.id.tvSave);
        waitFor(add::isFinishing);
        // A newly added address is not the default.
        assertEquals("0", address("多吉").get("ifDefault").getAsString());

        NaviActivity again = addresses(2);
        RecyclerView rows = again.findViewById(R.id.recyclerView);
        // The two rows' order is not assumed; the new address's index is found by its name and
        // reused for the edit, default and delete steps.
        int mine = "多吉".contentEquals(((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText()) ? 0 : 1;
        rows.getChildAt(mine).findViewById(R.id.ivEdit).performClick();
        NaviActivity edit = next(again);
        assertEquals("珠峰路8号", ((TextView) edit.findViewById(R.id.etAddress)).getText().toString());
        type(edit, R.id.etAddress, "珠峰路9号");
        click(edit, R.id.tvSave);
        waitFor(edit::isFinishing);
        assertEquals("珠峰路9号", address("多吉").get("address").getAsString());

        settle(); // the screens behind have their answers in (their loading dialogs are counted)
        // The dialogs shown so far are counted, so the check below can prove that ticking the box
        // showed exactly one more.
        int asked = ShadowDialog.getShownDialogs().size();
        rows.getChildAt(mine).findViewById(R.id.checkbox).performClick();
        waitFor(() -> "1".equals(address("多吉").get("ifDefault").getAsString()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list reloads
        settle();
        assertEquals(asked + 1, ShadowDialog.getShownDialogs().size()); // the tick's request alone
        assertEquals("1", address("多吉").get("ifDefault").getAsString());
        // Only one address in the whole table is marked default once this one is.
        assertEquals(1, server.store.where("addresses", "ifDefault", "1").size());

        rows.getChildAt(mine).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        // Both the server row and the list must be down: the row gone and one address left shown.
        waitFor(() -> address("多吉") == null && rows.getChildCount() == 1);
        // A result code of 0 is Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(again).getResultCode());
    }
}
