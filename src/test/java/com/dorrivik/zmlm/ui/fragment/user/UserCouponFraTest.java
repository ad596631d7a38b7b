/*
 * Runs UserCouponFra twice. Without arguments it lists the user's two coupons, and a tap on the
 * shop coupon starts ShopDetailAct. With "sid" and "fullprice" arguments it lists only the coupons
 * usable at that price. A tap there finishes the screen with result code 1 and the chosen
 * DataListBean under "bean".
 */
package com.dorrivik.zmlm.ui.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ServerTest;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.ui.act.ShopDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCouponFraTest extends ServerTest {

    @Test
    public void myCouponsListedAndOnePickedInSelectMode() throws Exception {
        login();
        NaviActivity mine = open(UserCouponFra.class, null);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // Finds the adapter position of the coupon whose sid is "1": 0 when row 0 has that sid,
        // otherwise 1. The child at that index is then clicked.
        int shopCoupon = "1".equals(((DataListBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).sid) ? 0 : 1;
        list.getChildAt(shopCoupon).performClick();
        assertEquals(ShopDetailAct.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        Bundle args = new Bundle();
        args.putString("sid", "1");
        args.putString("fullprice", "60");
        // A second NaviActivity: the "sid" and "fullprice" arguments switch the fragment to
        // picking one coupon for shop 1 at a price of 60.
        NaviActivity select = open(UserCouponFra.class, args);
        RecyclerView usable = select.findViewById(R.id.recyclerView);
        waitFor(() -> usable.getChildCount() == 1); // only 满50 is usable on 60
        usable.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        assertEquals(1, shadowOf(select).getResultCode());
        assertTrue(shadowOf(select).getResultIntent().getSerializableExtra("bean") instanceof DataListBean);
    }
}
