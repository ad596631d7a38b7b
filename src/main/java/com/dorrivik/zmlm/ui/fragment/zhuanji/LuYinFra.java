/*
 * Records microphone audio into one fixed cache file, shows the elapsed time, and uploads the
 * finished file when the right title button is pressed. A tap on tvRecord stops when recorder is
 * non-null and otherwise starts, asking for RECORD_AUDIO first; EasyPermissions calls record again
 * once the permission is granted. recording is set only after a clean stop, and it is the file the
 * next button uploads. The first URL in the upload's answer goes to EditAudioNameFra along with
 * the album id. When that screen posts AudioDoEvent(0), this one closes too.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.audio.utils.SystemUtils;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.AudioDoEvent;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录音: records an episode for album "id" from the microphone; next uploads the recording and goes on
 * to EditAudioNameFra, which names it and creates the episode.
 */
public class LuYinFra extends TitleFragment implements NaviRightListener {
    private static final int RECORD = 1006;

    private TextView tvTime, tvRecord;
    private String albumId;
    private MediaRecorder recorder;
    /**
     * The finished take; it is null before the first take, while recording and after a failed
     * stop, and onRightClicked checks for that.
     */
    private File recording;
    /**
     * Elapsed seconds counted by tick, not read from the recorder.
     */
    private int seconds;
    /**
     * Bound to the main looper so tick may update the label.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Adds one a second and passes seconds * 1000 as milliseconds to the "mm:ss"
            // formatter.
            seconds++;
            tvTime.setText(SystemUtils.formatTime("mm:ss", seconds * 1000L));
            // Reschedules itself; only removeCallbacks in stop or onDestroy ends the loop.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public String getTitleName() {
        return getString(R.string.luyin);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_luyin, container, false);
        tvTime = rootView.findViewById(R.id.tvTime);
        tvRecord = rootView.findViewById(R.id.tvRecord);
        albumId = getArguments().getString("id");
        EventBus.getDefault().register(this);
        tvRecord.setOnClickListener(v -> {
            // A non-null recorder is the only sign that recording is under way.
            if (recorder != null) {
                stop();
            } else {
                record();
            }
        });
        return rootView;
    }

    /**
     * Once the permission is granted after a request, EasyPermissions calls this again, and the
     * check below then passes through to recording.
     */
    @AfterPermissionGranted(RECORD)
    private void record() {
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO)) {
            EasyPermissions.requestPermissions(this, "录音需要麦克风权限，是否请求权限？", RECORD, Manifest.permission.RECORD_AUDIO);
            return;
        }
        // The same file name every time, so each new take overwrites the last one.
        File file = new File(mContext.getCacheDir(), "luyin.m4a");
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setOutputFile(file.getPath());
            mr.prepare();
            mr.start();
        } catch (IOException | RuntimeException e) {
            mr.release();
            ToastUtil.show(e.getMessage());
            return;
        }
        // Stored only after start succeeded, which switches the button to stop.
        recorder = mr;
        // A new take discards the previous file until this one stops cleanly.
        recording = null;
        seconds = 0;
        tvTime.setText(SystemUtils.formatTime("mm:ss", 0));
        tvRecord.setText(getString(R.string.tzly));
        // The first tick comes one second after the start.
        handler.postDelayed(tick, 1000);
    }

    private void stop() {
        // The timer stops first so the label keeps the final time.
        handler.removeCallbacks(tick);
        File file = new File(mContext.getCacheDir(), "luyin.m4a");
        try {
            recorder.stop();
            // The file counts as a recording only after stop returned normally.
            recording = file;
        } catch (RuntimeException e) {
            // stopped before any sound was recorded: nothing to keep
            file.delete();
        }
        // Released on both paths; recorder becomes null so the button means record again.
        recorder.release();
        recorder = null;
        tvRecord.setText(getString(R.string.cxly));
    }

    @Override
    public int rightText() {
        return R.string.xyb;
    }

    @Override
    public void onRightClicked(View v) {
        // Uploading while the recorder is still writing would send an unfinished file, so the user
        // is asked to stop first.
        if (recorder != null) {
            ToastUtil.show(getString(R.string.qxtzly));
            return;
        }
        if (recording == null) {
            ToastUtil.show(getString(R.string.qxly));
            return;
        }
        Map<String, List<File>> files = new HashMap<>();
        // The upload takes a list of files under the form field "file"; here it holds only the
        // recording.
        files.put("file", Collections.singletonList(recording));
        mOkHttpHelper.uploadFile(mContext, Url.uploadmanyFile, files, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Only the first returned URL is used; a null list does nothing.
                if (resultBean.objects != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("albumId", albumId);
                    bundle.putString("audioUrl", resultBean.objects.get(0));
                    ActivitySwitcher.startFragment(act, EditAudioNameFra.class, bundle);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so EasyPermissions can run the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /** The episode was created (EditAudioNameFra): this screen closes too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioDoEvent event) {
        // Only event 0, which EditAudioNameFra posts after creating the episode, closes this
        // screen.
        if (event.getEvent() == 0) {
            act.finishSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the timer so it no longer updates views after the fragment is gone.
        handler.removeCallbacks(tick);
        // A recorder still running at this point is released without calling stop.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
