/*
 * Shows AudioPlayFra, AudioCommentFra and AudioBjFra as swipeable tabs under a SlidingTabLayout,
 * and gives each one the same id and albumId read from the launching Intent. onCreate sets the
 * layout, view binding and a transparent status bar before it calls initView, which needs the
 * bound views. The three header buttons close the screen, open the message list once the login
 * check passes, or show a share dialog.
 */
package com.dorrivik.zmlm.ui.act;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.zmlm.ui.fragment.audio.AudioBjFra;
import com.dorrivik.zmlm.ui.fragment.audio.AudioCommentFra;
import com.dorrivik.zmlm.ui.fragment.audio.AudioPlayFra;
import com.dorrivik.zmlm.ui.fragment.dialog.ShareDialogFra;
import com.dorrivik.zmlm.ui.fragment.user.MessageListFra;
import com.dorrivik.zmlm.utils.CommentUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayAct extends BaseFragAct implements View.OnClickListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    private String id;
    private List<Fragment> fragments = new ArrayList<>();
    private String albumId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_play_audio);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Binding has to happen before initView, because initView reads the @BindView fields and
        // they stay null until this call.
        ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        // init applies the transparent-status-bar setting configured on the line above.
        mImmersionBar.init();
        initView();
    }

    private void initView() {
        // A missing extra comes back as null, and that null is then passed on to all three
        // fragments.
        id = getIntent().getStringExtra("id");
        albumId = getIntent().getStringExtra("albumId");

        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this::onClick);
        ivMessage.setOnClickListener(this::onClick);
        // The titles follow the order in which the fragments are added below: index 0 labels
        // AudioPlayFra, 1 AudioCommentFra and 2 AudioBjFra. Reordering one list without the other
        // mislabels the tabs.
        String[] titles = new String[]{getResources().getString(R.string.shengyin), getResources().getString(R.string.pinglun), getResources().getString(R.string.jdbj)};
        // One Bundle instance serves as the arguments for all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("albumId", albumId);
        AudioPlayFra audioPlayFra = new AudioPlayFra();
        audioPlayFra.setArguments(bundle);
        AudioCommentFra audioCommentFra = new AudioCommentFra();
        audioCommentFra.setArguments(bundle);
        AudioBjFra audioBjFra = new AudioBjFra();
        audioBjFra.setArguments(bundle);
        fragments.add(audioPlayFra);
        fragments.add(audioCommentFra);
        fragments.add(audioBjFra);
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The tab layout builds its tabs from the pager's adapter, so this call runs after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
        // With only three pages, a limit of 3 keeps all of them attached at once, so switching
        // tabs does not tear any of them down.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMessage:
                // When isLogin returns false, this branch opens nothing.
                if (CommentUtil.isLogin(mContext)) {
                    ActivitySwitcher.startFragment(this, MessageListFra.class);
                }

                break;
            case R.id.ivShare:
                // A new dialog instance is created on each tap.
                ShareDialogFra shareDialogFra = new ShareDialogFra();
                shareDialogFra.show(getSupportFragmentManager(), "");
                break;
        }
    }
}
