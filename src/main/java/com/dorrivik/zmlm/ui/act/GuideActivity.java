/*
 * Shows a full-screen ad image taken from the intent extras "image" and "url", then moves on to
 * MainActivity after a short countdown or on a tap. After a 400 ms delay a Timer runs one shared
 * TimerTask every second; the task counts downCount to zero, then starts MainActivity and
 * finishes. Tapping either skip text cancels that task and goes straight on, while tapping the
 * image also opens WebFra with the ad url. onDestroy drops the pending start and stops the task
 * and timer.
 */
package com.dorrivik.zmlm.ui.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.baselibrary.act.BaseFragAct;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.ui.fragment.system.WebFra;

import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BaseFragAct {

    /**
     * Carries the delayed start of the countdown, so onDestroy can drop it if the screen closes
     * within the first 400 ms.
     */
    private Handler uiHandler;
    /**
     * Created only when the countdown starts, so it is still null if the screen is left earlier;
     * onDestroy checks for that.
     */
    private Timer timer;
    private final static int SECOND = 1000;

    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.ivAdImage)
    ImageView ivAdImage;
    @BindView(R.id.tvNext2)
    TextView tvNext2;

    /**
     * Ticks at 0, 1 and 2 seconds bring 3 down to 0, and the tick at 3 seconds switches screens,
     * about 3.4 s after onCreate once the 400 ms delay is added.
     */
    private int downCount = 3;//秒

    Context context;
    private String image;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        context = this;

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        context = this;


        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the shared task keeps a later tick from starting MainActivity a
                // second time.
                timerTask.cancel();
                ActivitySwitcher.start(GuideActivity.this, MainActivity.class);
                finish();
            }
        });
        tvNext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timerTask.cancel();
                ActivitySwitcher.start(GuideActivity.this, MainActivity.class);
                finish();
            }
        });

        image = getIntent().getStringExtra("image");
        url = getIntent().getStringExtra("url");
        GlideUtil.setImag(context, image, ivAdImage);


        ivAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerTask.cancel();
                ActivitySwitcher.start(GuideActivity.this, MainActivity.class);
                // The ad link is passed to the web fragment under the key "url".
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                ActivitySwitcher.startFragment(GuideActivity.this, WebFra.class, bundle);
                finish();
            }
        });

        uiHandler = new Handler();
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // A click before this point already cancelled the task and left the screen
                if (isFinishing()) {
                    return;
                }
                timer = new Timer();
                // A zero delay runs the first tick at once, then one tick every SECOND
                // milliseconds.
                timer.scheduleAtFixedRate(timerTask, 0, SECOND);
            }
        }, 400L);
    }

    //创建定时器
    private final TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Each tick only counts down while time remains; the tick that finds zero does the
            // switch.
            if (downCount > 0) {
                downCount--;
            } else {
                ActivitySwitcher.start(GuideActivity.this, MainActivity.class);
                finish();
                // The task cancels itself so that no further ticks run after the switch; the timer
                // is only cancelled in onDestroy.
                cancel();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this handler, including the delayed
        // countdown start.
        uiHandler.removeCallbacksAndMessages(null);
        timerTask.cancel();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }


}
