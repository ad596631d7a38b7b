/*
 * Shows an album's chapter list page by page and lets the user play or download chapters. initView
 * wires the list, the order toggle and the refresh/load-more listeners, then calls getList, which
 * posts the album id, page number and current order (isZx as sortType "0" or "1") and appends the
 * result to listBeans. Each successful page caches every loaded item's JSON and rebuilds the
 * playback list in AppCache. Tapping an item either posts an AudioPlayEvent or opens
 * DownloadAudioDialogFra, while the download button goes through the storage-permission check
 * before downloading an mp3 into a per-album folder. The fragment registers on EventBus in
 * initView and unregisters in onDestroy.
 */
package com.dorrivik.zmlm.ui.fragment.zhuanji;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.download.FileDownloadObserver;
import com.dorrivik.baselibrary.fragment.CachableFrg;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.DownloadSubscribe;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.audio.AppCache;
import com.dorrivik.zmlm.audio.model.Music;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.AudioPlayEvent;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.ui.fragment.adapter.ZjJmAdapter;
import com.dorrivik.zmlm.ui.fragment.dialog.DownloadAudioDialogFra;
import com.dorrivik.zmlm.utils.DownInfoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.File;
import java.util.ArrayList;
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
 * @description: 详情页目录fra
 **/

public class ZjJmFra extends CachableFrg implements View.OnClickListener {

    @BindView(R.id.ivPx)
    ImageView ivPx;
    @BindView(R.id.tvPx)
    TextView tvPx;
    @BindView(R.id.llPx)
    LinearLayout llPx;
    @BindView(R.id.tvPlayAll)
    TextView tvPlayAll;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built over the same listBeans object, so getList clears and appends in place rather than
     * replacing the list.
     */
    ZjJmAdapter adapter;
    private String id;
    List<DataListBean> listBeans = new ArrayList<>();
    /**
     * One-based index of the last page requested; load-more increments it before getList, and
     * failures roll it back.
     */
    private int page = 1;
    /**
     * Taken from the server's totalPage; load-more stops once page reaches it.
     */
    private int totalPage = 1;
    /**
     * True sends sortType "0" and false sends "1"; llPx flips it and the value is read again by
     * getList, xiazaiAlbum and both click listeners.
     */
    private boolean isZx=true;

    @Override
    protected int rootLayout() {
        return R.layout.fra_jm_zj;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        FileDownloader.setup(mContext);
        // The "id" argument is the album id, used for every request, the adapter and the download
        // folder.
        id = getArguments().getString("id");
        llPx.setOnClickListener(this);
        tvPlayAll.setOnClickListener(this);
        adapter=new ZjJmAdapter(listBeans,id);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                String sortType;
                if (isZx) {
                    sortType="0";
                }else {
                    sortType="1";
                }

                // An item is played directly when its isMianfei is "0", when AppConsts.isVip is
                // "1", or when its ifXiazai is "1". For example, isMianfei "1", isVip "0" and
                // ifXiazai "0" falls through to the dialog.
                if (listBeans.get(i).isMianfei.equals("0")) {
                    AudioPlayEvent audioPlayEvent = new AudioPlayEvent(listBeans.get(i).id, id);
                    EventBus.getDefault().post(audioPlayEvent);
                }
                else if(AppConsts.isVip.equals("1")||listBeans.get(i).ifXiazai.equals("1")){
                    AudioPlayEvent audioPlayEvent = new AudioPlayEvent(listBeans.get(i).id, id);
                    EventBus.getDefault().post(audioPlayEvent);
                }

                else {
                    // Here the dialog gets setType(1), unlike the download path in
                    // requiresPermission, and it receives the list position with the current sort
                    // type.
                    new DownloadAudioDialogFra().setType(1).setAlbumData(sortType,i, listBeans.get(i).id, id,listBeans.get(i).title).show(getChildFragmentManager(), "");
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String sortType;
                if (isZx) {
                    sortType="0";
                }else {
                    sortType="1";
                }
                switch (view.getId()) {
                    case R.id.tvDownload:
                        // Downloads go through requiresPermission so the storage permissions are
                        // checked first.
                        requiresPermission(position,sortType);
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with totalPage 3 and page 3, no request is made and the footer is
                // switched to "no more data".
                if (page >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                    return;
                }
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, and onSuccess then clears the list. Re-enabling
                // load-more undoes an earlier setNoMoreData(true).
                page = 1;
                getList();
                refreshLayout.setNoMoreData(false);
            }
        });
        recyclerView.setAdapter(adapter);
        getList();
    }
    /*下载*/
    private void xiazaiAlbum(String chapter) {
        // Posts a single-chapter range (startChapter equals endChapter) with the current order.
        // The response is not used.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        params.put("albumId", id);
        params.put("startChapter", chapter);
        params.put("endChapter", chapter);
        if (isZx) {
            params.put("sortType","0");
        }else {
            params.put("sortType","1");
        }
        OkHttpHelper.getInstance().post_json(getContext(), Url.xiazaiAlbum, params, new BaseCallback<ResultBean>() {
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
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /*开始下载*/
    private void downLoad(String url, String chapterId) {
        // Example: album id "12" and chapterId "345" save to <external storage>/APPTAG
        // value/12/345.mp3. The folder is created first if it does not exist.
        String filePath = Environment.getExternalStorageDirectory() + "/" + AppConsts.APPTAG + "/" + id + "/";

        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        DownloadSubscribe.downloadFile(url, filePath, chapterId + ".mp3", new FileDownloadObserver<File>() {
            @Override
            public void onDownLoadSuccess(File file) {
                // Records the finished chapter under its album through DownInfoUtils and redraws
                // the list so rows can reflect it.
                DownInfoUtils.saveDownInfo(getContext(), id, chapterId);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDownLoadFail(Throwable e) {

            }

            @Override
            public void onProgress(int i, long l) {

            }
        });
    }

    /*目录数据*/
    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("albumId", id);
        if (isZx) {
            params.put("sortType", "0");
            // Besides the request parameter, the order is also stored globally in
            // AppConsts.sortType as 0 or 1.
            AppConsts.sortType=0;
        }else {
            params.put("sortType", "1");
            AppConsts.sortType=1;
        }
        params.put("pageNo", "" + page);
        mOkHttpHelper.post_json(getContext(), Url.albumItemPage, params, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Load-more raised page before requesting, so a failure steps it back and the next
                // load-more asks for the same page again. For example, a failed page 3 leaves page
                // at 2.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // When totalPage is absent, the previous value is kept.
                if (resultBean.totalPage != null) {
                    totalPage = Integer.parseInt(resultBean.totalPage);
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Page 1 replaces the whole list, while later pages are appended.
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null) {
                    listBeans.addAll(resultBean.dataList);
                }

                // Re-saves every loaded item, not just the new page, keyed by item id as Gson
                // JSON.
                for (int i = 0; i <listBeans.size() ; i++) {
                    DownInfoUtils.saveJmInfo(getContext(),listBeans.get(i).id,new Gson().toJson(listBeans.get(i)));
                }

                adapter.notifyDataSetChanged();
                // Swaps between the empty-state view and the list, depending on how many items
                // have been loaded in total.
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }

                // Runs after every successful page, so the playback list always matches everything
                // loaded so far.
                initLocalMusicList();
            }


            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Clears AppCache's local music list and refills it with one Music per item in listBeans
     * order. Each entry's cover is the shared AppConsts.cover.
     */
    private void initLocalMusicList() {
        AppCache.get().getLocalMusicList().clear();

        for (int i = 0; i < listBeans.size(); i++) {
            Music music = new Music();
            music.setPath(listBeans.get(i).audio);
            // The server's time is in seconds and Music expects milliseconds, so "95" becomes
            // 95000. A non-numeric value makes Long.parseLong throw NumberFormatException.
            music.setDuration(Long.parseLong(listBeans.get(i).time) * 1000);
            music.setType(1);
            music.setTitle(listBeans.get(i).title);
            music.setMusicId(listBeans.get(i).id);
            music.setCoverPath(AppConsts.cover);
            AppCache.get().getLocalMusicList().add(music);
        }



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**请求权限的回调 分发给EasyPermissions处理*/
        try {
            // Hands the grant result to EasyPermissions. Any exception it throws is caught and
            // ignored.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (Exception e) {

        }

    }

    /**
     * 1005 is the same request code passed to requestPermissions below.
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission(int position,String type) {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,//读sd卡的权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//写sd卡的权限
        };
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // A paid item (isMianfei not "0") for a non-VIP user is recorded on the server,
            // downloaded, cached and marked ifXiazai "1" locally, so a later tap plays it
            // directly. All other items open the dialog.
            if (!listBeans.get(position).isMianfei.equals("0")&&!AppConsts.isVip.equals("1")) {
                // The chapter is sent as zhangshu converted to a string.
                xiazaiAlbum(""+listBeans.get(position).zhangshu);
                downLoad(listBeans.get(position).audio, listBeans.get(position).id);
                DownInfoUtils.saveJmInfo(mContext,listBeans.get(position).id,new Gson().toJson(listBeans.get(position)));
                listBeans.get(position).ifXiazai="1";
                adapter.notifyDataSetChanged();
            }
            else {
                new DownloadAudioDialogFra().setAlbumData(type,position, listBeans.get(position).id, id,listBeans.get(position).title).show(getChildFragmentManager(), "");
            }


        } else {
            // Without both storage permissions nothing is downloaded now; the system prompt is
            // shown with this rationale.
            EasyPermissions.requestPermissions(this, "使用此功能需要存储权限，是否请求权限？", 1005, perms);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llPx:
                // Flips the order and updates the label and icon. autoRefresh then reloads page 1
                // with the new sortType through onRefresh.
                isZx = !isZx;
                if (!isZx) {
                    tvPx.setText(getResources().getString(R.string.daoxu));
                    ivPx.setImageResource(R.drawable.ic_dx);
                } else {
                    tvPx.setText(getResources().getString(R.string.zhengxu));
                    ivPx.setImageResource(R.drawable.ic_zx);
                }
                refreshLayout.autoRefresh();
                break;

        }
    }

    /**
     * Both subscribers accept NormalEvent, so EventBus calls each of them for every NormalEvent.
     * Each acts only on its own event string: "downLoad" reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void normalEvent(NormalEvent event) {
        switch (event.event) {
            case "downLoad":
                refreshLayout.autoRefresh();

                break;
        }
    }

    /**
     * "downLoaded" only redraws the rows without fetching again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downLoadedEvent(NormalEvent event) {
        switch (event.event) {
            case "downLoaded":
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so that no events reach the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
