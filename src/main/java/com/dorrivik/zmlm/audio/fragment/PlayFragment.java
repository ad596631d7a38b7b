/*
 * Hosts a three-page tabbed pager for one audio item. It reads id, albumId and type from its
 * arguments, saves the album and item ids to shared preferences, and passes the same values to
 * three child fragments. While alive, it is registered on EventBus so that NormalEvents can jump
 * to the second or third page. The share button sets the global share URL from the album id before
 * opening the share dialog.
 */
package com.dorrivik.zmlm.audio.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.ui.fragment.audio.AudioBjFra;
import com.dorrivik.zmlm.ui.fragment.audio.AudioCommentFra;
import com.dorrivik.zmlm.ui.fragment.audio.AudioPlayFra;
import com.dorrivik.zmlm.ui.fragment.dialog.ShareDialogFra;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放音频的页面
 */
public class PlayFragment extends CachableFrg {
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private String id;
    private String albumId;
    private int type;

    @Override
    protected int rootLayout() {
        return R.layout.act_play_audio;
    }

    @Override
    protected void initView() {
        // Arguments must have been set before this runs; missing strings come back null, and type
        // falls back to 0.
        id = getArguments().getString("id");
        albumId = getArguments().getString("albumId");
        type = getArguments().getInt("type", 0);
        // Paired with the unregister in onDestroy; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
        SharePrefUtil.saveString(mContext, AppConsts.AlbumId, albumId);
        SharePrefUtil.saveString(mContext, AppConsts.AlbumItemId, id);
        String[] titles = new String[]{getResources().getString(R.string.shengyin),
                getResources().getString(R.string.pinglun),
                getResources().getString(R.string.jdbj)};
        // A single Bundle instance is given to all three children, so each sees identical id,
        // albumId and type.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("albumId", albumId);
        bundle.putInt("type", type);
        AudioPlayFra audioPlayFra = new AudioPlayFra();
        audioPlayFra.setArguments(bundle);
        AudioCommentFra audioCommentFra = new AudioCommentFra();
        audioCommentFra.setArguments(bundle);
        AudioBjFra audioBjFra = new AudioBjFra();
        audioBjFra.setArguments(bundle);
        // The add order fixes the page indices 0, 1 and 2, which must line up with the titles
        // array and with the indices used in onEvent.
        fragments.add(audioPlayFra);
        fragments.add(audioCommentFra);
        fragments.add(audioBjFra);
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setViewPager(viewPager);
        // A limit of 3 is at least the page count minus one, so none of the three pages is
        // destroyed when swiped away.
        viewPager.setOffscreenPageLimit(3);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static share URL is overwritten on every tap, so it always carries this
                // fragment's albumId when the dialog opens.
                AppConsts.ShareUrl = AppConsts.ZjShareUrl + albumId;
                new ShareDialogFra().show(getChildFragmentManager(), "");
            }
        });
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, which the setCurrentItem calls require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalEvent event) {
        // The two checks are independent; an event matching neither leaves the current page
        // unchanged.
        if (event.getEvent().equals(NormalEvent.TOPINGLUN)) {
            viewPager.setCurrentItem(1);
        }
        if (event.getEvent().equals(NormalEvent.TOBIJI)) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
