/*
 * Takes a title for an audio file that is already uploaded, then creates the album episode on the
 * server. save checks the title and has MediaPlayer prepare the audio at audioUrl asynchronously
 * to learn its length. Only a successful prepare leads to createAlbumItem, which posts the title,
 * the URL and the length rounded up to seconds. On success it posts AudioDoEvent(0) and finishes
 * its own activity.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.AudioDoEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 节目名称: the last step of adding an episode to an album (after UploadAudioFra or LuYinFra), which
 * names the uploaded audio ("audioUrl") and creates the episode of album "albumId" with its length.
 */
public class EditAudioNameFra extends TitleFragment {
    EditText etName;
    /**
     * Released in onDestroyView.
     */
    Unbinder unbinder;
    private String albumId, audioUrl;

    @Override
    public String getTitleName() {
        return getString(R.string.jmmc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_edit_audio_name, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Both are passed by the screen that opened this one; audioUrl is the address the upload
        // returned, not a local path.
        albumId = getArguments().getString("albumId");
        audioUrl = getArguments().getString("audioUrl");
        rootView.findViewById(R.id.tvSave).setOnClickListener(v -> save());
        return rootView;
    }

    private void save() {
        String title = etName.getText().toString().trim();
        // An empty or all-space title stops here, and the field's hint is shown as the prompt.
        if (title.isEmpty()) {
            ToastUtil.show(etName.getHint().toString());
            return;
        }
        // the episode's length, in whole seconds, is read from the uploaded audio itself
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            // Rounds milliseconds up to whole seconds with a floor of one: 61001 ms gives 62, and
            // 0 ms gives 1.
            long seconds = Math.max(1, (mp.getDuration() + 999) / 1000);
            // Released before the request, since only the duration was needed.
            mp.release();
            createAlbumItem(title, seconds);
        });
        // Returning true marks the error handled, so no completion callback follows and no episode
        // is created.
        player.setOnErrorListener((mp, what, extra) -> {
            mp.release();
            ToastUtil.show(getString(R.string.httperror));
            return true;
        });
        try {
            player.setDataSource(audioUrl);
            // Asynchronous so that loading the remote file does not block the main thread; the
            // outcome arrives in one of the two listeners above.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            player.release();
            ToastUtil.show(getString(R.string.httperror));
        }
    }

    private void createAlbumItem(String title, long seconds) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", albumId);
        params.put("title", title);
        params.put("audio", audioUrl);
        // Sent as a string of whole seconds.
        params.put("time", "" + seconds);
        mOkHttpHelper.post_json(mContext, Url.createAlbumItem, params, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(getString(R.string.chenggong));
                // the upload or recording screen closes and the album's episode list reloads
                EventBus.getDefault().post(new AudioDoEvent(0));
                // Finishes the activity that hosts this fragment.
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
