/*
 * Keeps four tab pages in mainContent and an optional player page in playerContent. Each tab page
 * is created the first time its tab is tapped, added with the tag "page" plus its index, and after
 * that only hidden or shown, so a page keeps its state while another tab is in front. After the
 * activity is recreated, onCreate finds those pages again by tag before showing tab 0. The first
 * AudioPlayEvent from EventBus adds the player; back hides it again. The activity is registered on
 * EventBus from the end of onCreate until onDestroy.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.audio.fragment.PlayFragment;
import com.dorrivik.zmlm.event.AudioPlayEvent;
import com.dorrivik.zmlm.ui.fragment.main.CarFra;
import com.dorrivik.zmlm.ui.fragment.main.HomeFra;
import com.dorrivik.zmlm.ui.fragment.main.MineFra;
import com.dorrivik.zmlm.ui.fragment.main.ShoppingFra;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs at the bottom (home, book shop, cart, mine), each showing its page,
 * and over them the player page once an episode is to be played.
 */
public class MainActivity extends BaseFragAct {

    /**
     * The position of each id is the tab's index, which createPage, the "page" tags and the pages
     * array all use.
     */
    private static final int[] TAB_IDS = {R.id.tabHome, R.id.tabShop, R.id.tabCar, R.id.tabMine};

    /**
     * A slot stays null until its tab is first shown, or until its page is found again after
     * recreation.
     */
    private final Fragment[] pages = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first showTab(0) hides nothing and is not skipped as a
     * repeat.
     */
    private int current = -1;
    private PlayFragment player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.main_color);
        mImmersionBar.init();
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            // The loop index is copied into a final local so the click lambda can capture it.
            findViewById(TAB_IDS[i]).setOnClickListener(v -> showTab(index));
        }
        // After recreation the fragment manager has already re-added the old pages, so they are
        // looked up by tag instead of created twice. All of them are hidden because current starts
        // at -1 and showTab(0) only shows tab 0; a cart page that was in front before a rotation
        // would otherwise stay visible under home.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                pages[i] = getSupportFragmentManager().findFragmentByTag("page" + i);
                if (pages[i] != null) {
                    transaction.hide(pages[i]);
                }
            }
            // Commits at once, so the hides are applied before showTab(0) runs its own
            // transaction.
            transaction.commitNowAllowingStateLoss();
            // Finds a restored player by its container, so onAudioPlay reuses it instead of adding
            // a second one.
            player = (PlayFragment) getSupportFragmentManager().findFragmentById(R.id.playerContent);
        }
        showTab(0);
        EventBus.getDefault().register(this);
    }

    /** An episode is to be played: the player page shows it over the tabs. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlay(AudioPlayEvent event) {
        // Only the first event builds the player, from that event's id, album id and type. Later
        // events only make the container visible again.
        if (player == null) {
            Bundle args = new Bundle();
            args.putString("id", event.getId());
            args.putString("albumId", event.getAlbumId());
            args.putInt("type", event.getType());
            player = new PlayFragment();
            player.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.playerContent, player).commitAllowingStateLoss();
        }
        findViewById(R.id.playerContent).setVisibility(View.VISIBLE);
    }

    /** Back from the player page goes to the tabs; the episode plays on. */
    @Override
    public void onBackPressed() {
        View playerContent = findViewById(R.id.playerContent);
        // While the player is visible, back only hides it and the activity stays open.
        if (playerContent.getVisibility() == View.VISIBLE) {
            playerContent.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The page of a tab. */
    private Fragment createPage(int index) {
        // The cases follow the order of TAB_IDS. An unknown index returns null, and showTab then
        // adds no page for it.
        switch (index) {
            case 0:
                return new HomeFra();
            case 1:
                return new ShoppingFra();
            case 2:
                return new CarFra();
            case 3:
                return new MineFra();
            default:
                return null;
        }
    }

    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A slot can be null here only if createPage returned null for that tab.
        if (current >= 0 && pages[current] != null) {
            transaction.hide(pages[current]);
        }
        // On the first visit the page is added with the tag "page" plus its index, which is the
        // tag onCreate looks for after recreation.
        if (pages[index] == null) {
            pages[index] = createPage(index);
            if (pages[index] != null) {
                transaction.add(R.id.mainContent, pages[index], "page" + index);
            }
        } else {
            transaction.show(pages[index]);
        }
        // Applied at once, and also allowed after the state has been saved, so a tap late in the
        // lifecycle does not throw.
        transaction.commitNowAllowingStateLoss();
        // Marks only the tapped tab as selected and clears the selection on the other three.
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = findViewById(TAB_IDS[i]);
            tab.setSelected(i == index);
        }
        // Updated only after the commit, so the next call hides this page.
        current = index;
    }
}
