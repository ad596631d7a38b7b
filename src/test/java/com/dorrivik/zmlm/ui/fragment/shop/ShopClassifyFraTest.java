/*
 * Checks the shop's category screen, hosted with id "1" on a screen too short to show every goods.
 * The left list shows three categories, and the right list starts with the first category's
 * header. Clicking the third category selects it and scrolls the right list until that category's
 * header, at adapter position 5, is fully in view.
 */
package com.dorrivik.zmlm.ui.fragment.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ShopClassifyFraTest extends ServerTest {

    @Test
    @Config(qualifiers = "w360dp-h360dp") // shorter than all the goods, so the list can scroll
    public void categoriesOnTheLeftGoodsOnTheRight() throws Exception {
        Bundle args = new Bundle();
        args.putString("id", "1");
        ShopClassifyFra page = host(new ShopClassifyFra(), args);
        RecyclerView sorts = page.getView().findViewById(R.id.rv_sort);
        // Waits for the adapter and all three rows to be laid out, because getChildAt returns null
        // for rows that are not yet laid out.
        waitFor(() -> sorts.getAdapter() != null && sorts.getChildCount() == 3);
        assertEquals("藏文经典", ((TextView) sorts.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // The goods list is taken as the first child of the lin_fragment container.
        RecyclerView goods = (RecyclerView) ((ViewGroup) page.getView().findViewById(R.id.lin_fragment)).getChildAt(0);
        assertEquals("藏文经典", ((TextView) goods.getChildAt(0).findViewById(R.id.tvHeader)).getText().toString());
        // 历史文化 comes after 藏文经典 (2 goods) and 工具书 (1 goods): its header is row 5
        LinearLayoutManager rows = (LinearLayoutManager) goods.getLayoutManager();
        // Makes sure the target header starts below the viewport, so the final wait can only pass
        // if the list really scrolled.
        assertTrue(rows.findLastVisibleItemPosition() < 5);
        sorts.getChildAt(2).performClick();
        // Selection and scrolling happen after the click is processed, so they are polled rather
        // than asserted at once. A first visible position above 0 shows the list has moved.
        waitFor(() -> sorts.getChildAt(2).findViewById(R.id.tvName).isSelected()
                && rows.findFirstVisibleItemPosition() > 0 && rows.findLastCompletelyVisibleItemPosition() >= 5);
    }
}
