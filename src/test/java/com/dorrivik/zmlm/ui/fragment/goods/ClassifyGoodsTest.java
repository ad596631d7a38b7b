/*
 * Loads the seeded goods of category 1 through two screens: ClassifyGoodsFra opened in a
 * NaviActivity, and ClassifyGoodsListFra hosted on its own. Each test checks the list's order
 * after each sort control. The price and sales sorts reverse direction on a second tap. The other
 * sorts are chosen from a popup whose options pick() taps, so pick must follow the click that
 * opens it.
 */
package com.dorrivik.zmlm.ui.fragment.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassifyGoodsTest extends ServerTest {

    /**
     * The four goods in ascending price order, as the first price tap gives on both screens.
     */
    private static final List<String> BY_PRICE = Arrays.asList("萨迦格言（藏汉对照）", "仓央嘉措诗集", "米拉日巴道歌集", "格萨尔王传（第一部）");

    private static void pick(int option) {
        // The options are read from the latest PopupWindow recorded for the application, which is
        // the one the llZh click just showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
    }

    @Test
    public void categoryGoodsWithEachSort() throws Exception {
        Bundle args = new Bundle();
        args.putString("id", "1");
        args.putString("name", "藏文经典");
        NaviActivity act = open(ClassifyGoodsFra.class, args);
        RecyclerView list = act.findViewById(R.id.recyclerView);
        waitFor(() -> names(list).size() == 4);
        click(act, R.id.flPrice);
        waitFor(() -> names(list).equals(BY_PRICE));
        // The second price tap reverses the order, so the last entry of BY_PRICE comes first.
        click(act, R.id.flPrice);
        waitFor(() -> names(list).get(0).equals("格萨尔王传（第一部）"));
        click(act, R.id.flXl);
        waitFor(() -> names(list).get(0).equals("仓央嘉措诗集")); // most sold
        click(act, R.id.flXl);
        waitFor(() -> names(list).get(0).equals("米拉日巴道歌集")); // least sold
        click(act, R.id.llZh);
        pick(R.id.llHp);
        waitFor(() -> "好评优先".contentEquals(((TextView) act.findViewById(R.id.tvSort)).getText())
                && names(list).get(0).equals("萨迦格言（藏汉对照）"));
        click(act, R.id.llZh);
        pick(R.id.llZx);
        // Choosing llZx gives a full order that differs from both price orders.
        waitFor(() -> names(list).equals(Arrays.asList("米拉日巴道歌集", "仓央嘉措诗集", "萨迦格言（藏汉对照）", "格萨尔王传（第一部）")));
        click(act, R.id.llZh);
        pick(R.id.llZongHe);
        // Row 0 must be laid out before its view is tapped, which then starts GoodsDetailAct.
        waitFor(() -> names(list).get(0).equals("仓央嘉措诗集") && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(GoodsDetailAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderCategoryListSortsToo() throws Exception {
        Bundle args = new Bundle();
        // This screen takes the category under "cid", where ClassifyGoodsFra takes "id" and
        // "name".
        args.putString("cid", "1");
        ClassifyGoodsListFra page = host(new ClassifyGoodsListFra(), args);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        waitFor(() -> names(list).size() == 4);
        page.getView().findViewById(R.id.flPrice).performClick();
        waitFor(() -> names(list).equals(BY_PRICE));
        page.getView().findViewById(R.id.llZh).performClick();
        pick(R.id.llZx);
        waitFor(() -> "最新上架".contentEquals(((TextView) page.getView().findViewById(R.id.tvSort)).getText()));
    }
}
