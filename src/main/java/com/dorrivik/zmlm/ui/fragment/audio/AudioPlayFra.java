/*
 * Plays the tracks of one album and keeps the screen in step with the shared AudioPlayer
 * singleton: seek bar, play button, time labels, speed icon and collection state. On the network
 * path, albumDetails loads the album, then getList fills the shared AppCache play list, then
 * albumItemDetails builds the current Music and initMusic starts it. With type 1 and no network,
 * the list and current track are instead rebuilt from mp3 file names under the album's storage
 * folder plus JSON saved by DownInfoUtils. Player callbacks save each track's played percent in
 * preferences; onChange reads it back into sec, and onPlayerStart and onBufferingUpdate use it to
 * resume there. The fragment also sends comments, notes and collection toggles, reports listening
 * time, and exchanges events with other screens over EventBus.
 */
package com.dorrivik.zmlm.ui.fragment.audio;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.FileUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.NetUtil;
import com.dorrivik.baselibrary.utils.ScreenUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.LoadingDialog;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.audio.AppCache;
import com.dorrivik.zmlm.audio.AudioPlayer;
import com.dorrivik.zmlm.audio.OnPlayerEventListener;
import com.dorrivik.zmlm.audio.model.Music;
import com.dorrivik.zmlm.audio.storage.preference.Preferences;
import com.dorrivik.zmlm.audio.utils.SystemUtils;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.AudioPlayChangeEvent;
import com.dorrivik.zmlm.event.AudioPlayEvent;
import com.dorrivik.zmlm.event.ChangePlayEvent;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.ui.act.GoodsDetailAct;
import com.dorrivik.zmlm.ui.dialog.InputDialog;
import com.dorrivik.zmlm.ui.fragment.dialog.DownloadAudioDialogFra;
import com.dorrivik.zmlm.ui.fragment.dialog.PlayZjAudioListDialogFra;
import com.dorrivik.zmlm.ui.fragment.dialog.SingleChooseDialogFra;
import com.dorrivik.zmlm.ui.fragment.dialog.SingleChooseDialogFra2;
import com.dorrivik.zmlm.utils.DownInfoUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives its own clicks, seek bar drags and AudioPlayer events; the player listener is
 * registered in onChangeImpl and removed in onDestroy.
 */
public class AudioPlayFra extends CachableFrg implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnPlayerEventListener {

    @Override
    protected int rootLayout() {
        return R.layout.fra_audio_play;
    }

    private boolean isCollected;//当前节目是否收藏
    private String id;
    private String albumId;
    private String cover;
    /**
     * Index into bsList of the chosen speed; 2 is the "1.0x" entry, and it is passed to the speed
     * dialog as the preselected row.
     */
    private int bsPosition = 2;
    /**
     * Read from the arguments; 1 with no network takes the offline path in albumDetails, and
     * onPlayerStart only pauses for a resume when it is 0.
     */
    private int type;
    /**
     * Album last given to setZjInfo; the goods row click reads its goodsId, so it must be set
     * before that row is shown.
     */
    ResultBean zjBean;
    /**
     * Nine speed labels built by initBsList; their positions must match the cases in the ivBs
     * click handler.
     */
    List<DataListBean> bsList = new ArrayList<>();

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivCover)
    RoundedImageView ivCover;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.sb_progress)
    SeekBar sbProgress;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.ivBs)
    ImageView ivBs;
    @BindView(R.id.ivLast)
    ImageView ivLast;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.llGoods)
    LinearLayout llGoods;
    @BindView(R.id.ivGoodsThumbnail)
    RoundedImageView ivGoodsThumbnail;
    @BindView(R.id.tvGoodsName)
    TextView tvGoodsName;
    @BindView(R.id.tvGoodsPrice)
    TextView tvGoodsPrice;
    @BindView(R.id.ivBack15)
    ImageView ivBack15;
    @BindView(R.id.ivForward15)
    ImageView ivForward15;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.tvBj)
    TextView tvBj;
    @BindView(R.id.tvPl)
    TextView tvPl;
    @BindView(R.id.tvCollectNum)
    TextView tvCollectNum;
    @BindView(R.id.llShoucang)
    LinearLayout llShoucang;
    @BindView(R.id.tvMl)
    ImageView tvMl;
    @BindView(R.id.ivDownload)
    ImageView ivDownload;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;

    /**
     * Guards AudioPlayer.init so it runs once per fragment instance, on the first initMusic.
     */
    private boolean isInit = false;

    @Override
    protected void initView() {
        // Registration is undone in onDestroy; getArguments is dereferenced below, so the fragment
        // must be created with a Bundle.
        EventBus.getDefault().register(this);
        id = getArguments().getString("id");
        albumId = getArguments().getString("albumId");
        type = getArguments().getInt("type", 0);

        // Makes the cover square: screen width less 80 dp as converted by AppUtil.dip2px, e.g.
        // 1080 px less 240 px at density 3 gives 840 x 840.
        ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) - AppUtil.dip2px(mContext, 80);
        layoutParams.height = layoutParams.width;
        ivCover.setLayoutParams(layoutParams);

        ivBs.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        ivBack15.setOnClickListener(this);
        ivForward15.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        llGoods.setOnClickListener(this);
        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        tvBj.setOnClickListener(this);
        tvPl.setOnClickListener(this);
        llShoucang.setOnClickListener(this);
        tvMl.setOnClickListener(this);
        ivDownload.setOnClickListener(this);

        // Created before any load so onPlayerStart and onBufferingUpdate can show and dismiss it.
        mDialog = new LoadingDialog(getContext());

        Preferences.init(mContext);

        // Fills the speed labels before the speed button can be tapped.
        initBsList();

        // Starts the load chain that ends in playback of the track named by id.
        albumDetails();


    }

    /**
     * Switches to another track and album on request; type is re-read from the arguments, so the
     * event cannot change it, and the whole load chain runs again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlay(AudioPlayEvent audioPlayEvent) {
        id = audioPlayEvent.getId();
        albumId = audioPlayEvent.getAlbumId();
        type = getArguments().getInt("type", 0);
        albumDetails();
    }

    /**
     * Plays the AppCache list entry whose music id matches the event; if none matches, nothing
     * happens. The local id shadows the field, which is updated later by onChange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePlay(ChangePlayEvent changePlayEvent) {
        String id = changePlayEvent.getId();

        List<Music> musics = AppCache.get().getLocalMusicList();
        for (int i = 0; i < musics.size(); i++) {
            if (musics.get(i).getMusicId().equals(id)) {
                music = musics.get(i);
                AudioPlayer.get().addAndPlay(music);
                break;
            }
        }

    }

    /**
     * Shows any cached album JSON at once, then either rebuilds everything offline and returns, or
     * fetches from the server.
     */
    private void albumDetails() {

        String zjJson = DownInfoUtils.getZjInfo(mContext, albumId);
        if (StringUtil.isNoEmpty(zjJson)) {
            setZjInfo(new Gson().fromJson(zjJson, ResultBean.class));
        }

        List<DataListBean> listBeans = new ArrayList<>();
        // The offline path is taken only for type 1 without network; type 1 with network still
        // uses the server.
        if (type == 1 && !NetUtil.isNetWork(mContext)) {
            // Each file name minus ".mp3" is used as the track id for its saved JSON; files
            // without saved JSON are left out of the list.
            List<String> jmList = FileUtil.getAllDataFileName(Environment.getExternalStorageDirectory() + "/" + AppConsts.APPTAG + "/" + albumId);
            // Cleared first so the shared list holds only this album's tracks.
            AppCache.get().getLocalMusicList().clear();
            for (int i = 0; i < jmList.size(); i++) {
                String json = DownInfoUtils.getJmInfo(mContext, jmList.get(i).replace(".mp3", ""));
                if (StringUtil.isNoEmpty(json)) {
                    DataListBean jmBean = new Gson().fromJson(json, DataListBean.class);
                    listBeans.add(jmBean);
                }
            }

            // Sorts by createDate descending and then reverses, giving ascending order, e.g. c, a,
            // b sorts to c, b, a and reverses to a, b, c.
            listBeans.sort((t1, t2) -> t2.createDate.compareTo(t1.createDate));
            Collections.reverse(listBeans);

            for (int i = 0; i < listBeans.size(); i++) {
                Music music = new Music();
                music.setPath(Environment.getExternalStorageDirectory() + "/" + AppConsts.APPTAG + "/" + albumId + "/" + listBeans.get(i).id + ".mp3");
                if (listBeans.get(i).time != null) {
                    // time is in seconds and duration in milliseconds, e.g. "95" gives 95000; a
                    // null time leaves the Music default.
                    music.setDuration(Long.parseLong(listBeans.get(i).time) * 1000);
                }
                music.setType(0);
                music.setTitle(listBeans.get(i).title);
                music.setMusicId(listBeans.get(i).id);
                music.setCoverPath(AppConsts.cover);
                AppCache.get().getLocalMusicList().add(music);
            }
            // The current track is built separately from its own saved JSON; if none is saved for
            // id, nothing is played.
            String json = DownInfoUtils.getJmInfo(mContext, id);
            if (StringUtil.isNoEmpty(json)) {
                DataListBean jmBean = new Gson().fromJson(json, DataListBean.class);
                Music music = new Music();
                music.setPath(Environment.getExternalStorageDirectory() + "/" + AppConsts.APPTAG + "/" + albumId + "/" + id + ".mp3");
                if (jmBean.time != null) {
                    music.setDuration(Long.parseLong(jmBean.time) * 1000);
                }
                music.setType(0);
                music.setMusicId(id);
                music.setTitle(jmBean.title);
                music.setCoverPath(cover);
                initMusic(music);
            }
            // Returning here keeps the offline path from also calling the server.
            return;
        }

        // Network path: on success the album is shown and getList follows; onError is empty, so a
        // failed album request ends the chain and nothing plays.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", albumId);

        mOkHttpHelper.post_json(getContext(), Url.albumDetails, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                setZjInfo(resultBean);
                getList();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Keeps the album for the goods link, the cover and the player's share text. The goods row
     * shows only when goodsId is set.
     */
    private void setZjInfo(ResultBean resultBean) {
        zjBean = resultBean;
        AppConsts.SHAREDES = resultBean.name;
        GlideUtil.setImag(mContext, resultBean.cover, ivCover);
        tvName.setText(resultBean.name);

        if (StringUtil.isNoEmpty(resultBean.goodsId)) {
            llGoods.setVisibility(View.VISIBLE);
            GlideUtil.setImag(mContext, resultBean.goodsThumbnail, ivGoodsThumbnail);
            tvGoodsName.setText(resultBean.goodsName);
            tvGoodsPrice.setText(resultBean.goodsPrice);
        } else {
            llGoods.setVisibility(View.GONE);
        }

        // Stored so Music built later in albumItemDetails and the offline path uses the album
        // cover; if no album info was loaded, cover keeps its previous value.
        cover = resultBean.cover;

    }

    /**
     * Fetches the current track (field id), shows its title and collection count, and hands a type
     * 1 Music with the server audio path to initMusic.
     */
    private void albumItemDetails() {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumItemId", id);

        mOkHttpHelper.post_json(getContext(), Url.albumItemDetails, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                tvTitle.setText(resultBean.title);
                tvCollectNum.setText(resultBean.shoucang);

                Music music = new Music();
                music.setPath(resultBean.audio);
                // Server time is seconds; times 1000 gives the milliseconds the seek bar max uses.
                music.setDuration(Long.parseLong(resultBean.time) * 1000);
                music.setType(1);
                music.setMusicId(id);
                music.setTitle(resultBean.title);
                music.setCoverPath(cover);
                initMusic(music);
                // Only the string "1" marks the track as collected; null, empty or any other value
                // counts as not collected.
                if (StringUtil.isNoEmpty(resultBean.isCollection) && resultBean.isCollection.equals("1")) {
                    isCollected = true;
                    ivCollect.setImageResource(R.mipmap.ic_collected_play);
                } else {
                    ivCollect.setImageResource(R.mipmap.ic_collect_play);
                    isCollected = false;
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Requests page 1 with up to 1000 items in AppConsts.sortType order, using the uid stored in
     * preferences rather than userId.
     */
    private void getList() {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        params.put("albumId", albumId);
        params.put("sortType", AppConsts.sortType);
        params.put("pageNo", "1");
        params.put("pageSize", "1000");
        OkHttpHelper.getInstance().post_json(getContext(), Url.albumItemPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Every failure branch, and success with no dataList, still calls
                // albumItemDetails, so the current track plays even without a list.
                albumItemDetails();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A non-null list goes through initLocalMusicList, which also ends in
                // albumItemDetails.
                if (resultBean.dataList != null)
                    initLocalMusicList(resultBean.dataList);
                else
                    albumItemDetails();
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {
                albumItemDetails();
            }
        });
    }

    /**
     * Posts a comment for the current track with type "1"; success shows a toast and errors are
     * ignored.
     */
    private void albumItemPinglun(String content) {

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", albumId);
        params.put("content", content);
        params.put("albumItemId", id);
        params.put("type", "1");

        mOkHttpHelper.post_json(getContext(), Url.albumItemPinglun, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(mContext.getResources().getString(R.string.chenggong));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Same request shape as the comment, sent to the note endpoint.
     */
    private void albumItemBiji(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", albumId);
        params.put("albumItemId", id);
        params.put("content", content);
        params.put("type", "1");

        mOkHttpHelper.post_json(getContext(), Url.albumItemBiji, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show(mContext.getResources().getString(R.string.chenggong));
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * One endpoint both collects and uncollects; on success the local flag flips and the shown
     * count moves with it, e.g. "7" becomes "8" on collect. Uncollecting never takes the count
     * below 0.
     */
    private void collectionAlbumItem() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumItemId", id);

        mOkHttpHelper.post_json(getContext(), Url.collectionAlbumItem, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                isCollected = !isCollected;
                // Parses the count that albumItemDetails put in tvCollectNum from the server's
                // shoucang value.
                int num = Integer.parseInt(tvCollectNum.getText().toString());
                if (isCollected) {
                    num += 1;
                    tvCollectNum.setText(num + "");
                    ivCollect.setImageResource(R.mipmap.ic_collected_play);
                } else {
                    if (num > 0) {
                        num -= 1;
                        tvCollectNum.setText(num + "");
                    }
                    ivCollect.setImageResource(R.mipmap.ic_collect_play);
                }

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Reports 10 listening units; called from onProgressChanged each time ListenSecond reaches a
     * multiple of 10.
     */
    private void addShoutingTime() {

        // Skips without a user or a network; ListenSecond is then not reset, so counting goes on
        // to the next multiple of 10.
        if (StringUtil.isEmpty(userId)) {
            return;
        }

        if (!NetUtil.isNetWork(mContext)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("time", 10);
        mOkHttpHelper.post_json(getContext(), Url.addShoutingTime, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Reset only on success, so the count starts again from 0 after a report is
                // accepted.
                AppConsts.ListenSecond = 0;
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    //获取积分
    private void albumItemAddIntegral() {
        // Runs on every onPlayerStart for the current id; every callback is empty, so the result
        // is not used.
        Map<String, Object> params = new HashMap<>();
        params.put("albumItemId", id);
        params.put("uid", userId);

        mOkHttpHelper.post_json(getContext(), Url.albumItemAddIntegral, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });


    }

    /**
     * Replaces the shared play list with the server items, seconds turned into milliseconds, then
     * loads the current track's details.
     */
    private void initLocalMusicList(List<DataListBean> listBeans) {
        AppCache.get().getLocalMusicList().clear();
        for (int i = 0; i < listBeans.size(); i++) {
            Music music = new Music();
            music.setPath(listBeans.get(i).audio);
            music.setDuration(Long.parseLong(listBeans.get(i).time) * 1000);
            music.setType(1);
            music.setTitle(listBeans.get(i).title);
            music.setMusicId(listBeans.get(i).id);
            music.setCoverPath(AppConsts.cover);
            AppCache.get().getLocalMusicList().add(music);
        }
        albumItemDetails();
    }

    private LoadingDialog mDialog;

    Music music;

    /**
     * Updates the screen first, initialises the player once, then plays the track and records
     * ISPLAY plus id as true.
     */
    private void initMusic(Music m) {
        music = m;
        onChangeImpl(music);
        // 初始化Player
        if (!isInit) {
            AudioPlayer.get().init(mContext);
            isInit = true;
        }
        // 开始播放音乐
        AudioPlayer.get().addAndPlay(music);
        SharePrefUtil.saveBoolean(mContext, AppConsts.ISPLAY + id, true);
    }

    // 更新播放状态
    private void onChangeImpl(Music music) {
        if (music == null) {
            return;
        }

        tvTitle.setText(music.getTitle());
        sbProgress.setProgress((int) AudioPlayer.get().getAudioPosition());
        sbProgress.setSecondaryProgress(0);
        sbProgress.setMax((int) music.getDuration());
        // Reset so the time label updates once progress has moved a full second from 0.
        mLastProgress = 0;
        tvCurrentTime.setText(R.string.play_time_start);
        tvTotalTime.setText(formatTime(music.getDuration()));


        // Preparing counts as playing, so the button shows the playing state while the track
        // loads.
        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing()) {
            ivPlay.setSelected(true);
        } else {
            ivPlay.setSelected(false);
        }

        sbProgress.setOnSeekBarChangeListener(this);

        AudioPlayer.get().addOnPlayEventListener(this);

    }

    /**
     * Toggles between play and pause, and the player callbacks update the button.
     */
    private void play() {
        AudioPlayer.get().playPause();
    }

    /**
     * Builds exactly nine entries in ascending speed; only the name is set.
     */
    private void initBsList() {

        for (int i = 0; i < 9; i++) {
            DataListBean listBean = new DataListBean();
            switch (i) {
                case 0:
                    listBean.name = "0.5x";
                    break;
                case 1:
                    listBean.name = "0.75x";
                    break;
                case 2:
                    listBean.name = "1.0x";
                    break;
                case 3:
                    listBean.name = "1.25x";
                    break;
                case 4:
                    listBean.name = "1.5x";
                    break;
                case 5:
                    listBean.name = "1.75x";
                    break;
                case 6:
                    listBean.name = "2.0x";
                    break;
                case 7:
                    listBean.name = "2.5x";
                    break;
                case 8:
                    listBean.name = "3.0x";
                    break;
            }
            bsList.add(listBean);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack15:
                // Seeks only while playing or paused. Progress is in milliseconds, e.g. 40000 goes
                // to 25000 and 9000 goes to 0; otherwise the bar is just reset.
                if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
                    int progress = sbProgress.getProgress();
                    if (progress > 15000) {
                        progress -= 15000;
                    } else {
                        progress = 0;
                    }
                    AudioPlayer.get().seekTo(progress);
                } else {
                    sbProgress.setProgress(0);
                }
                break;

            // The chosen index is stored and mapped to both the icon and the player speed; the
            // dialog opens on the current bsPosition.
            case R.id.ivBs:
                new SingleChooseDialogFra().
                        setData(getString(R.string.bsbf), bsList, new SingleChooseDialogFra.OnItemClick() {
                            @Override
                            public void onItemClick(int positon) {
                                bsPosition = positon;

                                switch (bsPosition) {
                                    case 0:
                                        ivBs.setImageResource(R.mipmap.ic_5);
                                        AudioPlayer.get().changePlayerSpeed(0.5f);
                                        break;
                                    case 1:
                                        ivBs.setImageResource(R.mipmap.ic_75);
                                        AudioPlayer.get().changePlayerSpeed(0.75f);
                                        break;
                                    case 2:
                                        ivBs.setImageResource(R.mipmap.ic_1);
                                        AudioPlayer.get().changePlayerSpeed(1.0f);
                                        break;
                                    case 3:
                                        ivBs.setImageResource(R.mipmap.ic_125);
                                        AudioPlayer.get().changePlayerSpeed(1.25f);
                                        break;
                                    case 4:
                                        ivBs.setImageResource(R.mipmap.ic_15);
                                        AudioPlayer.get().changePlayerSpeed(1.5f);
                                        break;
                                    case 5:
                                        ivBs.setImageResource(R.mipmap.ic_175);
                                        AudioPlayer.get().changePlayerSpeed(1.75f);
                                        break;
                                    case 6:
                                        ivBs.setImageResource(R.mipmap.ic_20);
                                        AudioPlayer.get().changePlayerSpeed(2.0f);
                                        break;
                                    case 7:
                                        ivBs.setImageResource(R.mipmap.ic_25);
                                        AudioPlayer.get().changePlayerSpeed(2.5f);
                                        break;
                                    case 8:
                                        ivBs.setImageResource(R.mipmap.ic_30);
                                        AudioPlayer.get().changePlayerSpeed(3.0f);
                                        break;
                                }
                            }
                        }, bsPosition).show(getChildFragmentManager(), "");
                break;

            case R.id.ivPlay:
                play();
                break;

            case R.id.ivForward15:
                // Moves ahead only when more than 15000 ms remain, e.g. max 60000 at 50000 leaves
                // 10000, so it seeks to 50000, the current spot.
                if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
                    int progress = sbProgress.getProgress();
                    Log.e("progress", "最大：" + sbProgress.getMax());
                    Log.e("progress", "当前：" + progress);
                    if (sbProgress.getMax() - progress > 15000) {
                        progress += 15000;
                    }
                    AudioPlayer.get().seekTo(progress);
                }

                break;

            case R.id.ivLast:
                // Steps through the player's play list, which AppCache holds for this album.
                AudioPlayer.get().prev();
                break;

            case R.id.ivNext:
                AudioPlayer.get().next();
                break;

            // The goods row is visible only when setZjInfo found a goodsId, so zjBean is set
            // whenever this row can be tapped.
            case R.id.llGoods:
                Bundle bundle = new Bundle();
                bundle.putString("id", zjBean.goodsId);
                ActivitySwitcher.start(getActivity(), GoodsDetailAct.class, bundle);
                break;

            case R.id.tvComment:

                // Two choices: position 0 opens a comment input, any other position opens a note
                // input; confirming sends the text.
                List<String> types = new ArrayList<>();
                types.add(getResources().getString(R.string.pinglun));
                types.add(getResources().getString(R.string.biji));
                new SingleChooseDialogFra2().
                        setData(getResources().getString(R.string.xzlx), types, new SingleChooseDialogFra2.OnItemClick() {
                            @Override
                            public void onItemClick(int positon) {
                                if (positon == 0) {
                                    new InputDialog(mContext, getResources().getString(R.string.qsrplnr), new InputDialog.OnClick() {
                                        @Override
                                        public void onConfirmClickListener(String content) {
                                            albumItemPinglun(content);
                                        }
                                    }).show();
                                } else {
                                    new InputDialog(mContext, getResources().getString(R.string.qsrbjnr), new InputDialog.OnClick() {
                                        @Override
                                        public void onConfirmClickListener(String content) {
                                            albumItemBiji(content);
                                        }
                                    }).show();
                                }

                            }
                        }, 0).show(getChildFragmentManager(), "");

                break;

            case R.id.tvBj:
                // Other screens listen for these events to open the note or comment views.
                EventBus.getDefault().post(new NormalEvent(NormalEvent.TOBIJI));
                break;

            case R.id.tvPl:
                EventBus.getDefault().post(new NormalEvent(NormalEvent.TOPINGLUN));
                break;

            case R.id.llShoucang:
                collectionAlbumItem();
                break;

            case R.id.tvMl:

                // Opens the album's track list dialog for albumId.
                new PlayZjAudioListDialogFra().setData(albumId).show(getChildFragmentManager(), "");
                break;

            case R.id.ivDownload:
                // Download is offered only when isVip equals "0"; requiresPermission checks again
                // because it also runs on its own after the permission is granted.
                if (AppConsts.isVip.equals("0")) {
                    requiresPermission();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens the download dialog for the current track if storage permission is held, otherwise
     * asks with request code 1005.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        // 检测是否有读写存储的权限
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            if (AppConsts.isVip.equals("0")) {
                new DownloadAudioDialogFra().setAlbumData("0", 0, id, albumId, tvTitle.getText().toString()).show(getChildFragmentManager(), "");
            }

        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要存储权限，是否请求权限？", 1005, perms);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player stops when this fragment is destroyed, and this fragment stops receiving its
        // events, the player's and the bus's.
        AudioPlayer.get().stopPlayer();
        AudioPlayer.get().removeOnPlayEventListener(this);
        EventBus.getDefault().unregister(this);
    }

    // 拖动的播放进度
    private boolean isDraggingProgress;
    /**
     * Progress, in ms, at which the time label was last updated.
     */
    private int mLastProgress;

    /**
     * ************************************** Track, SeekBar ********************************************
     */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == sbProgress) {
            if (Math.abs(progress - mLastProgress) >= DateUtils.SECOND_IN_MILLIS) {
                tvCurrentTime.setText(formatTime(progress));
                mLastProgress = progress;
                Log.e("onProgressChanged", "--->" + System.currentTimeMillis());
                AppConsts.ListenSecond++;
                if (AppConsts.ListenSecond % 10 == 0) {
                    addShoutingTime();
                }
            }
        }
    }

    /**
     * Formats milliseconds as minutes and seconds through SystemUtils.
     */
    private String formatTime(long time) {
        return SystemUtils.formatTime("mm:ss", time);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == sbProgress) {
            isDraggingProgress = true;
        }
    }

    /**
     * Seeks to the released position while playing or paused; otherwise the thumb snaps back to 0.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == sbProgress) {
            isDraggingProgress = false;
            if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPausing()) {
                int progress = seekBar.getProgress();
                AudioPlayer.get().seekTo(progress);
            } else {
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * Saved played percent of the current track, e.g. "37%", read in onChange; "0%" when none is
     * saved.
     */
    String sec = "0%";
    /**
     * Set once the resume seek for this track has run, so it happens once; onChange clears it.
     */
    private boolean isToProgress = false;

    /**
     * ********************************************* 播放监听 ********************************************
     */

    @Override
    public void onChange(Music music) {
        isToProgress = false;
        id = music.getMusicId();
        sec = SharePrefUtil.getString(mContext, AppConsts.PLAYPROGRESS + id, "0%");

        tvTitle.setText(music.getTitle());
        tvTitle.setText(music.getTitle());
        sbProgress.setProgress((int) AudioPlayer.get().getAudioPosition());
        sbProgress.setSecondaryProgress(0);
        sbProgress.setMax((int) music.getDuration());
        mLastProgress = 0;
        tvCurrentTime.setText(R.string.play_time_start);
        tvTotalTime.setText(formatTime(music.getDuration()));

        if (AudioPlayer.get().isPlaying() || AudioPlayer.get().isPreparing()) {
            ivPlay.setSelected(true);
        } else {
            ivPlay.setSelected(false);
        }
        // Records the playing track id and marks it as played in preferences.
        SharePrefUtil.saveString(mContext, AppConsts.AlbumItemId, id);
        SharePrefUtil.saveBoolean(mContext, AppConsts.ISPLAY + id, true);
    }

    @Override
    public void onPlayerStart() {


        // First half of the resume: when this track has a saved percent above 0 and below 100 and type is 0,
        // playback is paused at once and the loading dialog stays up. onBufferingUpdate later
        // seeks and restarts it. In every other case the dialog is dismissed.
        if (Integer.parseInt(sec.replace("%", "")) > 0 && Integer.parseInt(sec.replace("%", "")) < 100 && !isToProgress && type == 0) {
            AudioPlayer.get().playPause();
            mDialog.show();
        } else {
            mDialog.dismiss();
        }

        ivPlay.setSelected(true);

        // Sent on each start of play for the current id.
        albumItemAddIntegral();

        // 1 tells listeners playback started; onPlayerPause posts 0.
        EventBus.getDefault().post(new AudioPlayChangeEvent(1));
    }

    @Override
    public void onPlayerPause() {

        ivPlay.setSelected(false);

        EventBus.getDefault().post(new AudioPlayChangeEvent(0));
    }

    @Override
    public void onPublish(int progress) {

        if (!isDraggingProgress) {
            sbProgress.setProgress(progress);
            int pro = sbProgress.getMax() > 0 ? progress * 100 / sbProgress.getMax() : 0;
            if (pro > 100) {
                pro = 100;
            }
            //存进度
            SharePrefUtil.saveString(mContext, AppConsts.PLAYPROGRESS + id, pro + "%");
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Shows buffered length on the bar, e.g. max 200000 at 40% gives 80000.
        if (percent > 0) {
            sbProgress.setSecondaryProgress(sbProgress.getMax() * percent / 100);
        }

        Log.e("PLAYPROGRESS", "onBufferingUpdate--->PLAYPROGRESS" + sec);
        // Second half of the resume: once the saved percent is above 0 and below the buffered
        // percent, it seeks there and starts, e.g. "25%" with max 200000 and 30% buffered seeks to
        // 50000. This check does not look at type.
        if (Integer.parseInt(sec.replace("%", "")) > 0 && Integer.parseInt(sec.replace("%", "")) < percent && !isToProgress) {
            mDialog.dismiss();
            isToProgress = true;
            AudioPlayer.get().seekTo(sbProgress.getMax() * Integer.parseInt(sec.replace("%", "")) / 100);
            AudioPlayer.get().startPlayer();
        }
        Log.e("onBufferingUpdate", "onBufferingUpdate--->" + percent + "%");
    }

}
