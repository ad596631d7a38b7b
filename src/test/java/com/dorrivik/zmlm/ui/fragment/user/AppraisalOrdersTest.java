/*
 * Loads the member's appraisal orders page by page, then opens one order's record page. The list
 * fragment is hosted directly. The test scrolls the list to fetch the second page, then hands the
 * first bean to SjgkDetailFra and checks that its order number and message are shown.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.bean.DataListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's appraisal orders, a page at a time, and one order's record page. */
@RunWith(RobolectricTestRunner.class)
public class AppraisalOrdersTest extends ServerTest {

    @Test
    public void ordersLoadPageByPageAndOneOpensItsRecord() throws Exception {
        login();
        PtJdListFra orders = host(new PtJdListFra(), new Bundle());
        RecyclerView list = orders.getView().findViewById(R.id.recyclerView);
        // Ten items make a full first page; a child count above zero means the rows are laid out,
        // so the list can scroll.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        list.scrollBy(0, 100_000); // to the end: the next page
        // Eleven items in all means the second page brought one more.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        DataListBean newest = (DataListBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);

        Bundle args = new Bundle();
        // The record page takes the whole bean, serialized under "bean", and makes no request of
        // its own for these fields.
        args.putSerializable("bean", newest);
        NaviActivity record = open(SjgkDetailFra.class, args);
        // The order number is shown behind a fixed label prefix.
        assertEquals("订单编号：" + newest.ordernum, ((TextView) record.findViewById(R.id.tvordernum)).getText().toString());
        assertEquals(newest.message, ((TextView) record.findViewById(R.id.tvmessage)).getText().toString());
    }
}
