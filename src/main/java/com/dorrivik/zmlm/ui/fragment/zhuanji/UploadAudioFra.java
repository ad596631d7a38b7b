/*
 * Lets the user choose a local audio track, upload it, and pass the resulting URL on to the next
 * step. initMusic fills musicList through a loader. Tapping the upload area shows those tracks in
 * a dialog, the chosen one is uploaded at once, and the server's first returned URL is kept in
 * audioUrl. The right navigation button moves on only once audioUrl is set, passing it with the
 * album id to EditAudioNameFra. An AudioDoEvent with value 0 closes the hosting activity.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.audio.loader.MusicLoaderCallback;
import com.dorrivik.zmlm.audio.model.Music;
import com.dorrivik.zmlm.audio.storage.preference.Preferences;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.AudioDoEvent;
import com.dorrivik.zmlm.ui.fragment.dialog.SelectVideoDialogFra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上传音频
 */
public class UploadAudioFra extends TitleFragment implements NaviRightListener {
    @BindView(R.id.flUpload)
    FrameLayout flUpload;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;
    @BindView(R.id.tvName)
    TextView tvName;
    Unbinder unbinder;
    /**
     * Stays null until the loader callback delivers tracks, so taps on the upload area before that
     * do nothing.
     */
    List<Music> musicList;
    /**
     * Read from the "id" argument and forwarded under the key "albumId".
     */
    private String albumId;//专集id
    /**
     * Null until an upload succeeds and set back to null by the delete button; onRightClicked
     * checks it before moving on.
     */
    private String audioUrl;

    @Override
    public String getTitleName() {
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_upload_audio, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.scyp));
        EventBus.getDefault().register(this);
        // Arguments must be present, because getArguments() is dereferenced directly; UserZjJmFra
        // puts the album id under "id".
        albumId = getArguments().getString("id");
        flUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when the loader has returned at least one track.
                if (ListUtil.isNoEmpty(musicList)){
                    new SelectVideoDialogFra().setData(musicList, new SelectVideoDialogFra.OnItemClick() {
                        @Override
                        public void onItemClick(int positon) {
                            // The upload starts right away, so audioUrl stays null until the
                            // response arrives, and pressing next before then only shows the
                            // prompt toast.
                            flUpload.setVisibility(View.GONE);
                            tvName.setText(musicList.get(positon).getTitle());
                            uploadFile(musicList.get(positon).getPath());
                        }
                    }).show(getChildFragmentManager(),"");

                }

            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the upload area and clears the URL, so the next step is blocked until
                // another track is uploaded.
                flUpload.setVisibility(View.VISIBLE);
                audioUrl = null;
            }
        });

        initMusic();
    }

    /**
     * Sends one file under the multipart key "file"; files always holds exactly one entry here, so
     * the map always gets that key.
     */
    private void uploadFile(String path) {

        List<File> files = new ArrayList<>();
        files.add(new File(path));

        Map<String, List<File>> fileMap = new HashMap<>();
        if (!ListUtil.isEmpty(files)) {
            fileMap.put("file", files);
        }

        mOkHttpHelper.uploadFile(mContext, Url.uploadmanyFile, fileMap, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Only the first returned URL is kept; a null objects list leaves audioUrl
                // unchanged.
                if (resultBean.objects != null) {
                    audioUrl = resultBean.objects.get(0);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void initMusic() {
        // Preferences is initialised before the loader runs.
        Preferences.init(mContext);

        // Uses loader id 0 on the activity's LoaderManager, and each delivery replaces musicList
        // as a whole.
        getActivity().getLoaderManager().initLoader(0, null, new MusicLoaderCallback(getContext(), value -> {
            musicList = value;
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AudioDoEvent event) {
        // Only event value 0 is acted on; it finishes the host activity and ends this step.
        if (event.getEvent() == 0) {
            act.finishSelf();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int rightText() {
        return R.string.xyb;
    }

    @Override
    public void onRightClicked(View v) {
        // Blocks navigation with a toast until an upload has produced a URL.
        if (StringUtil.isEmpty(audioUrl)) {
            ToastUtil.show("请上传文件");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);
        bundle.putString("audioUrl", audioUrl);
        ActivitySwitcher.startFragment(act, EditAudioNameFra.class, bundle);
    }
}
