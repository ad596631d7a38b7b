package com.dorrivik.zmlm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.audio.AudioPlayer;
import com.dorrivik.zmlm.bean.DataListBean;
import com.google.gson.JsonObject;

import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.act.NaviActivity;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.stubs.server.ApiServer;
import com.dorrivik.zmlm.ui.act.MainActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Base of the tests that run the app against the server replacement, fresh from its seed data.
 */
public abstract class ServerTest {

    /** The seeded member. */
    protected static final String UID = "1";
    protected static final String PHONE = "13800000001";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.startForApp();
        server.reset();
        // a fresh event bus, as in a new start of the app: the screens of earlier tests, which
        // were never closed, must not hear this test's events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // nor hear the player: the player outlives a test, with the listeners of its screens
        Field listeners = AudioPlayer.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(AudioPlayer.get())).clear();
    }

    /**
     * The requests a test's screens sent are answered within that test: an answer that came late
     * would reach the next test's screens (its main looper) instead.
     */
    @After
    public void answerAll() throws Exception {
        settle();
    }

    /** Every request the screens sent is answered, and the answers are in. */
    protected static void settle() throws Exception {
        Field field = OkHttpHelper.class.getDeclaredField("client");
        field.setAccessible(true);
        Dispatcher requests = ((OkHttpClient) field.get(OkHttpHelper.getInstance())).dispatcher();
        do { // an answer may send the next request (the home tab's pages load after its categories)
            waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
            shadowOf(getMainLooper()).idle();
        } while (requests.runningCallsCount() + requests.queuedCallsCount() > 0);
    }

    /** Lets the device play the server replacement's audio files (Robolectric's MediaPlayer needs their lengths). */
    protected void audioFiles() {
        String[] files = {"tone-a.wav", "tone-b.wav", "tone-c.wav", "tone-d.wav"};
        for (int i = 0; i < files.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.store.url("/files/" + files[i])),
                    new ShadowMediaPlayer.MediaInfo((i + 2) * 1000, 0));
        }
    }

    /** The state the app keeps for a logged-in member, as LoginFra and the member's pages leave it. */
    protected static void login() {
        loginAs(UID);
        AppConsts.userPhone = PHONE;
    }

    /** The same for another seeded member (the creators 5 and 4, who also keeps a shop, ...). */
    protected static void loginAs(String uid) {
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "uid", uid);
        AppConsts.userId = uid;
    }

    /** Answers the confirmation a screen asked for last (NormalDialog): yes, or no. */
    protected static void answer(boolean yes) {
        ShadowDialog.getLatestDialog().findViewById(yes ? R.id.tvRight : R.id.tvLeft).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Opens a TitleFragment screen the way the app's screens do, from the main screen. */
    protected static NaviActivity open(Class<? extends Fragment> screen, Bundle args) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivitySwitcher.startFragment(main, screen, args);
        return next(main);
    }

    /** Shows a page (a fragment that other screens hold in their pagers) with its arguments in the main screen. */
    protected static <T extends Fragment> T host(T page, Bundle args) {
        page.setArguments(args);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(R.id.mainContent, page).commitNow();
        return page;
    }

    /** The screen an activity opened last, built and shown. */
    protected static NaviActivity next(Activity from) {
        shadowOf(getMainLooper()).idle();
        return show(shadowOf(from).getNextStartedActivity());
    }

    /** Builds and shows the screen an intent opens. */
    protected static NaviActivity show(Intent intent) {
        assertEquals(NaviActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NaviActivity.class, intent).setup().get();
    }

    /** The class name of the fragment a NaviActivity intent hosts. */
    protected static String screenOf(Intent intent) {
        return intent.getStringExtra(NaviActivity.EXTRA_FRAGMENT);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The user turns a wheel to an item. */
    protected static void turn(NumberPicker wheel, int index) {
        int old = wheel.getValue();
        wheel.setValue(index);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, index);
    }

    /** The names of the goods a list shows, in order. */
    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((DataListBean) row).name);
        }
        return names;
    }

    /** The list of one tab of a screen with tabs (its ViewPager on MFragmentStatePagerAdapter), that tab shown. */
    protected static RecyclerView tab(Activity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        pager.setCurrentItem(tab);
        shadowOf(getMainLooper()).idle();
        return ((MFragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
    }

    /** The titles of the episodes a list shows, in order. */
    protected static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((DataListBean) row).title);
        }
        return titles;
    }

    /** Opens an activity of the app with the given "id" extra, as its callers do. */
    protected static <T extends Activity> T start(Class<T> cls, String id) {
        return startKept(cls, id).get();
    }

    /** Opens an activity with the given "id" extra, its controller kept to re-create it as a rotation does. */
    protected static <T extends Activity> ActivityController<T> startKept(Class<T> cls, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", id);
        ActivityController<T> activity = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The screen an activity opened last, as next() gives it, its controller kept. */
    protected static ActivityController<NaviActivity> nextKept(Activity from) {
        shadowOf(getMainLooper()).idle();
        return Robolectric.buildActivity(NaviActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** The row a member's table holds for a key, in the server replacement. */
    protected JsonObject row(String table, String field, String value) {
        return server.store.find(table, field, value);
    }

    /**
     * The photo picker ignores an open within a moment of the last one, which it keeps in a
     * static field that outlives a test (the device's clock starts again each test): forget it,
     * before the tap that opens the picker.
     */
    protected static void pause() throws ReflectiveOperationException {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * Answers the photo picker a screen opened, as the user picking one picture (a copy of one of
     * the server replacement's pictures, on the device).
     */
    protected static void pickPhoto(Activity act) throws Exception {
        File picture = new File(act.getCacheDir(), "photo.png");
        try (InputStream in = ServerTest.class.getResourceAsStream("/files/green.png")) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCutPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        media.setAndroidQToPath(picture.getPath()); // what the picker gives on Android 10 and later
        int requestCode = shadowOf(act).getNextStartedActivityForResult().requestCode;
        shadowOf(act).getNextStartedActivity(); // the picker, which this answers
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(act).callOnActivityResult(requestCode, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }
}
