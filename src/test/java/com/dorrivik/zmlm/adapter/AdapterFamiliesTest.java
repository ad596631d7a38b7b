/*
 * Checks each list adapter by filling its first row from a bean made by reflection. In that bean,
 * the fields named in TEXTS carry one marker text, and the remaining String fields carry "1" or a
 * date. The adapter is then laid out in a RecyclerView on a bare Activity. shows() walks the row's
 * views looking for a TextView that contains the marker. family() runs this for one adapter
 * factory after another. Each failure message names the adapter class.
 */
package com.dorrivik.zmlm.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.DetailListBean;
import com.dorrivik.zmlm.bean.ModeratorListBean;
import com.dorrivik.zmlm.bean.SecondListBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list adapters no screen of the app uses yet, one test a family: each shows its row from its
 * data, the row's text on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterFamiliesTest {

    /** The fields a row shows as text; every other text field is a number or a code ("1"). */
    private static final Set<String> TEXTS = Set.of("name", "title", "nickname", "content", "shopName", "goodsName",
            "username", "tanickname", "message", "plname", "pname", "ordernum", "remark", "zbname", "jdname", "kcname", "classname");

    /** A row of a bean class: its shown texts are the given text, its numbers and codes "1", its dates a date. */
    private static <T> T row(Class<T> type, String text) {
        try {
            // A bean needs a no-argument constructor; any reflection failure here becomes an
            // AssertionError at the catch below.
            T bean = type.getDeclaredConstructor().newInstance();
            // getFields covers public fields only, inherited ones included; fields of other types
            // keep their defaults.
            for (Field field : type.getFields()) {
                if (field.getType() == String.class) {
                    String name = field.getName();
                    // Checked in this order: a TEXTS name takes the marker; otherwise a name with
                    // "time" or "date" in any case takes the date; otherwise "1". For example,
                    // title takes the marker, createTime takes the date, and price takes "1".
                    field.set(bean, TEXTS.contains(name) ? text
                            : name.toLowerCase().contains("time") || name.toLowerCase().contains("date") ? "2026-12-17 10:00:00" : "1");
                } else if (field.getType() == List.class) {
                    // List fields get an empty list instead of null.
                    field.set(bean, new ArrayList<>());
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<DataListBean> rows(String text) {
        // A one-row list of DataListBean, built with the same filling as row().
        List<DataListBean> rows = new ArrayList<>();
        rows.add(row(DataListBean.class, text));
        return rows;
    }

    /** The adapter's first row, laid out in a list on a screen. */
    private static View firstRow(RecyclerView.Adapter<?> adapter) {
        // Any activity works as the host, since the list is made here and set as its whole
        // content.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        // A full-size list has room to lay out its rows.
        screen.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Idling the looper runs the layout pass that creates the row views.
        shadowOf(getMainLooper()).idle();
        // An adapter that creates no child fails here, with its class in the message.
        assertTrue(adapter.getClass().getSimpleName() + " shows no row", list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    private static boolean shows(View view, String text) {
        // Matching uses contains, so a label that adds words around the marker still counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Depth first: the first match anywhere below the row ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Each adapter made from rows showing the given text shows it in its first row. */
    @SafeVarargs
    private static void family(String text, Function<String, RecyclerView.Adapter<?>>... adapters) {
        // Each factory gets the same text, so every adapter in a family is checked against one
        // marker.
        for (Function<String, RecyclerView.Adapter<?>> make : adapters) {
            RecyclerView.Adapter<?> adapter = make.apply(text);
            assertTrue(adapter.getClass().getSimpleName() + " does not show its row's text", shows(firstRow(adapter), text));
        }
    }

    /**
     * Forum family: boards, posts, replies and comments. The comment-item adapter takes
     * SecondListBean rows and the moderator adapter takes ModeratorListBean rows, both filled by
     * row().
     */
    @Test
    public void forumListsShowTheirBoardsPostsAndComments() {
        family("藏文书法", t -> new BanKuaiAdapter(rows(t)), t -> new BanKuaiApplyAdapter(rows(t)), t -> new BanKuaiSelectAdapter(rows(t)),
                t -> new BanKuaiUserAttendAdapter(rows(t)), t -> new BanKuanSelectedDtAdapter(rows(t)), t -> new ZhiDingBkAdapter(rows(t)),
                t -> new TieHomeAdapter(rows(t)), t -> new HuiTieAdapter(rows(t)), t -> new CommentTieAdapter(rows(t)),
                t -> new CommentTieItemAdapter(new ArrayList<>(List.of(row(SecondListBean.class, t)))),
                t -> new BanZhuAdapter(new ArrayList<>(List.of(row(ModeratorListBean.class, t)))), t -> new MenuHomeAdapter(rows(t)),
                t -> new DongtaiAdapter(RuntimeEnvironment.getApplication(), rows(t)));
        // pictures alone: a post's pictures, a row of members' heads
        firstRow(new TieAdapter(rows("")));
        firstRow(new UserIconAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(""))));
    }

    /**
     * Live family. The replay adapter is checked by the width its picture gets, not by a text.
     */
    @Test
    public void liveListsShowTheirHostsAndShows() {
        family("卓玛", t -> new LivingAdapter(rows(t)), t -> new LivingCarAdapter(rows(t)),
                t -> new HotZhuBoAdapter(rows(t)), t -> new ZhuBoSearchAdapter(rows(t)), t -> new GiftAdapter(rows(t)),
                t -> new ZbDzAdapter(rows(t)));
        // a replay is its picture alone, half the screen's width
        assertTrue(firstRow(new LivingHfAdapter(rows("回放"))).findViewById(R.id.ivBg).getLayoutParams().width > 0);
    }

    /**
     * Appraisal family: orders, reviews and lists.
     */
    @Test
    public void appraisalListsShowTheirOrdersAndReviews() {
        family("唐卡", t -> new JdsAdapter(rows(t)), t -> new JdEvaluateAdapter(rows(t)), t -> new UserEvaluateJdAdapter(rows(t)),
                t -> new JdlsPingTaiAdapter(rows(t)), t -> new JdlsPtAdapter(rows(t)), t -> new OrderJdAdapter(rows(t)),
                t -> new DzOrderAdapter(rows(t)), t -> new BjqdAdapter(rows(t)), t -> new SjgkAdapter(rows(t)));
    }

    /**
     * Course family. The chapter adapter takes DetailListBean rows.
     */
    @Test
    public void courseListsShowTheirCoursesAndChapters() {
        family("藏文入门", t -> new KcAdapter(rows(t)), t -> new KcCollectAdapter(rows(t)), t -> new KcTjAdapter(rows(t)),
                t -> new KcZjAdapter(new ArrayList<>(List.of(row(DetailListBean.class, t)))), t -> new UserKcAdpter(rows(t)),
                t -> new UserStudyAdapter(rows(t)), t -> new UserEvaluateStudyAdapter(rows(t)), t -> new XyfcAdapter(rows(t)));
    }

    /**
     * Goods family. The picked-goods adapter is checked apart, on its price.
     */
    @Test
    public void goodsListsShowTheirGoods() {
        family("仓央嘉措诗集", t -> new GoodsCollectAdapter(rows(t)), t -> new NewGoodsAdapter(rows(t)),
                t -> new SingleSelectAdapter(rows(t)));
        // An empty text leaves the name fields empty, so the price set below is the only value
        // that can match.
        List<DataListBean> priced = rows("");
        priced.get(0).price = "32.00"; // a picked goods shows its price alone
        // The text 32.00 must appear exactly as set on the bean.
        assertTrue(shows(firstRow(new JptjGoodsAdpter(priced)), "32.00"));
    }

    /**
     * Follow family: fans, followed members and their lists.
     */
    @Test
    public void followListsShowTheirMembers() {
        family("扎西", t -> new UserFansAdapter(rows(t)), t -> new AttendSyAdapter(rows(t)), t -> new UserTdAdapter(rows(t)));
    }
}
