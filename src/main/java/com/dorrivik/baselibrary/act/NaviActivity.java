package com.dorrivik.baselibrary.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.fragment.TitleFragment;

/**
 * Hosts one TitleFragment under a title bar: back, the fragment's title, and a right-hand text or
 * image button when the fragment implements NaviRightListener or NaviRigthImageListener.
 * Activity results go on to the fragment and any dialog shown over it; permission results to the fragment.
 */
public class NaviActivity extends BaseFragAct {

    public static final String EXTRA_FRAGMENT = "navi_fragment";
    public static final String EXTRA_ARGS = "navi_args";

    public TextView titleTv;
    public TextView right;
    private ImageView rightIv;
    private View naviBar;
    private Fragment fragment;

    /** A TitleFragment that implements this gets an image button at the right of the title bar. */
    public interface NaviRigthImageListener {
        int rightImg();

        void onRightClicked(View v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        naviBar = findViewById(R.id.naviBar);
        titleTv = findViewById(R.id.titleTv);
        right = findViewById(R.id.naviRight);
        rightIv = findViewById(R.id.naviRightImage);
        findViewById(R.id.naviBack).setOnClickListener(v -> finishSelf());

        if (savedInstanceState == null) {
            Bundle args = getIntent().getBundleExtra(EXTRA_ARGS);
            fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(args == null ? new Bundle() : args);
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.naviContent);
            setUpBar();
        }
        // the title and the right button are read once the fragment is attached, before its view is made
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                if (f == fragment) {
                    setUpBar();
                }
            }
        }, false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.naviContent, fragment).commitNow();
        }
    }

    private void setUpBar() {
        if (fragment instanceof TitleFragment) {
            titleTv.setText(((TitleFragment) fragment).getTitleName());
        }
        if (fragment instanceof NaviRightListener) {
            NaviRightListener listener = (NaviRightListener) fragment;
            right.setText(getString(listener.rightText()));
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(listener::onRightClicked);
        } else if (fragment instanceof NaviRigthImageListener) {
            NaviRigthImageListener listener = (NaviRigthImageListener) fragment;
            rightIv.setImageResource(listener.rightImg());
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setOnClickListener(listener::onRightClicked);
        }
    }

    /** Closes this screen. */
    public void finishSelf() {
        finish();
    }

    /** Hides the title bar, for fragments that draw their own. */
    public void hindNaviBar() {
        naviBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the screen, and a dialog shown over it, that asked through this activity
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
