/*
 * Shows a bottom dialog for choosing a chapter range of an album to buy or download. The grid
 * starts with one pre-selected entry for the current chapter alone, and getAlbumBuyList appends
 * the server's ranges after it. Tapping the price label sends an order request. When the
 * response's isPay is "0", the pay screen opens; otherwise normalEvent downloads the returned
 * files straight away. normalEvent also runs for each "downLoad" NormalEvent posted on EventBus
 * while the view exists. Batches of more than two files download one after another behind a
 * progress dialog, and smaller batches all start at once while the dialog closes.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.download.FileDownloadObserver;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.DownloadSubscribe;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.widget.MaxHeightRecyclerview;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.NormalEvent;
import com.dorrivik.zmlm.ui.dialog.LoadingFileDialog;
import com.dorrivik.zmlm.ui.fragment.adapter.DownloadAudioAdapter;
import com.dorrivik.zmlm.ui.fragment.order.PayOrderFra;
import com.dorrivik.zmlm.utils.DownInfoUtils;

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

public class DownloadAudioDialogFra extends DialogFragment {
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.rv)
    MaxHeightRecyclerview rv;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvZjName)
    TextView tvZjName;
    Unbinder unbinder;
    Window window;
    View frView;
    List<DataListBean> items;
    DownloadAudioAdapter audioAdapter;
    /**
     * These hold the album context from setAlbumData. startChapter and endChapter hold the range
     * of the selected grid entry and go into the range order and the pay screen bundle.
     */
    private String albumItemId, albumId, startChapter, endChapter, sortType;
    /**
     * This is the zero-based chapter position, which the default first entry shows as position +
     * 1.
     */
    private int position;
    LoadingFileDialog loadingFileDialog;
    /**
     * downloadNum is the size of the ordered file list. downloadedNum counts items that ended in a
     * chained batch and is also the index of the next one to start.
     */
    private int downloadNum, downloadedNum;
    @BindView(R.id.tvHint)
    TextView tvHint;
    private List<DataListBean> downLoadList;
    /**
     * This is the index of the tapped grid entry. 0 means the single default chapter, which is
     * ordered by item id.
     */
    private int selectPositon;
    /**
     * This is the last order response, and normalEvent reads its dataList as the files to
     * download.
     */
    private ResultBean downBean;
    private String albumName;
    /**
     * Type 0 and any other value give different hint and price labels and a pay screen type of 2
     * or 3.
     */
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        frView = inflater.inflate(R.layout.dialog_fra_download_audio, null);
        unbinder = ButterKnife.bind(this, frView);
        // Restores what onSaveInstanceState kept, so the default entry and the requests below use
        // the same album and position after re-creation.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            position = savedInstanceState.getInt("position");
            sortType = savedInstanceState.getString("sortType");
            albumItemId = savedInstanceState.getString("albumItemId");
            albumId = savedInstanceState.getString("albumId");
            albumName = savedInstanceState.getString("albumName");
        }
        // The subscription is made here and removed in onDestroyView, so posted events reach
        // normalEvent only while the view exists.
        EventBus.getDefault().register(this);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        items = new ArrayList<>();
        // The grid always starts with an entry for just the current chapter. For example, position
        // 4 gives start and end "5" at price 0.00.
        DataListBean bj = new DataListBean();
        bj.start = position + 1 + "";
        bj.end = position + 1 + "";
        bj.price = "0.00";
        bj.isSelect = true;
        // startChapter and endChapter are seeded from the default entry, so the price label works
        // without a tap on the grid.
        startChapter = bj.start;
        endChapter = bj.end;
        items.add(bj);

        audioAdapter = new DownloadAudioAdapter(items);
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is single. The tapped entry is marked and its range copied into
                // startChapter and endChapter, and every other entry is cleared.
                selectPositon = position;
                for (int i = 0; i < items.size(); i++) {
                    if (i == position) {
                        items.get(i).isSelect = true;
                        startChapter = items.get(i).start;
                        endChapter = items.get(i).end;
                    } else {
                        items.get(i).isSelect = false;
                    }
                }

                audioAdapter.notifyDataSetChanged();
                // The price label shows the total with the tapped entry's price and an action word
                // chosen by type.
                if (type == 0) {
                    tvPrice.setText(getString(R.string.heji) + "：¥" + items.get(position).price + "  " + getString(R.string.quxz));
                } else {
                    tvPrice.setText(getString(R.string.heji) + "：¥" + items.get(position).price + "  " + getString(R.string.qgm));

                }
            }
        });
        rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv.setAdapter(audioAdapter);

        // Server ranges are appended after the default entry, so the default entry stays at index
        // 0.
        getAlbumBuyList();
        tvZjName.setText(albumName);
        tvPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is blocked only when the selected entry has no start value.
                if (startChapter == null) {
                    if (type == 0) {
                        ToastUtil.show(getString(R.string.qxz));
                    } else {
                        ToastUtil.show(getString(R.string.qxz));
                    }
                    return;
                }
                // Index 0 is the default single chapter, which is ordered by albumItemId. Any
                // other entry is ordered by chapter range and sortType.
                if (selectPositon == 0) {
                    buyAlbumCreateOrderById();
                } else {
                    buyAlbumCreateOrder();
                }
            }
        });

        if (type == 0) {
            tvHint.setText(getString(R.string.quxz));
        } else {
            tvHint.setText(getString(R.string.qgm));
        }

        return frView;
    }

    /**
     * Returns this so the call can be chained with setAlbumData.
     */
    public DownloadAudioDialogFra setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Styles the window on each resume with a transparent background, bottom placement and
        // full screen width.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);// 添加动画
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must be called before the view is created, because onCreateView builds the default entry
     * from position and every request sends albumId.
     */
    public DownloadAudioDialogFra setAlbumData(String sortType, int position, String albumItemId, String albumId, String albumName) {
        this.albumItemId = albumItemId;
        this.albumId = albumId;
        this.albumName = albumName;
        this.position = position;
        this.sortType = sortType;
        return this;
    }

    /** Keeps what setType and setAlbumData gave, for a re-created dialog. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putInt("position", position);
        outState.putString("sortType", sortType);
        outState.putString("albumItemId", albumItemId);
        outState.putString("albumId", albumId);
        outState.putString("albumName", albumName);
    }

    private void getAlbumBuyList() {
        Map<String, Object> params = new HashMap<>();
        // Sends the stored uid, or an empty string when none is saved, together with the album id.
        params.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        params.put("albumId", albumId);

        OkHttpHelper.getInstance().post_json(getContext(), Url.getAlbumBuyList, params,
                new SpotsCallBack<ResultBean>(getContext()) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // A null dataList, like an error, leaves the grid with only the default
                        // entry.
                        if (resultBean.dataList != null) {
                            items.addAll(resultBean.dataList);
                            audioAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {

                    }
                });
    }

    private void xiazaiAlbum() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        params.put("albumId", albumId);
        params.put("startChapter", startChapter);
        params.put("endChapter", endChapter);
        params.put("sortType", "0");

        OkHttpHelper.getInstance().post_json(getContext(), Url.xiazaiAlbum, params,
                new BaseCallback<ResultBean>() {
                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response response) {

                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        dismiss();

                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }


    private void downLoad(String url, String chapterId) {
        // Each album gets a folder under external storage, and each file is saved there as its
        // chapter id plus ".mp3". mkdirs on the chapter-id path also creates that album folder.
        String filePath = Environment.getExternalStorageDirectory() + "/" + AppConsts.APPTAG + "/" + albumId + "/";
        File file = new File(filePath, chapterId);
        if (!file.exists()) {
            file.mkdirs();
        }
        DownloadSubscribe.downloadFile(url, filePath, chapterId + ".mp3",
                new FileDownloadObserver<File>() {
                    @Override
                    public void onDownLoadSuccess(File file) {

                        // the dialog may have closed meanwhile (two or fewer files): its view keeps the context
                        DownInfoUtils.saveDownInfo(frView.getContext(), albumId, chapterId);//这个吧info的保存在这里
                        // The "downLoaded" event does not match the "downLoad" check in
                        // normalEvent, so it starts no new downloads here.
                        EventBus.getDefault().post(new NormalEvent("downLoaded"));

                        // For batches of two or fewer files, downloadNext does nothing.
                        downloadNext();
                    }

                    @Override
                    public void onProgress(int progress, long total) {
                    }

                    @Override
                    public void onDownLoadFail(Throwable throwable) {
                        // A failed item in a chained batch is skipped so the rest still download.
                        downloadNext();
                    }
                });
    }

    /**
     * Only batches larger than two are chained here. Each finished item starts the one at
     * downloadedNum, so one file downloads at a time and progress reads, for example, "3/5".
     * Smaller batches are all started by normalEvent and are not counted.
     */
    private void downloadNext() {
        if (downloadNum > 2) {
            // This counts the item that just ended. For example, with five files the first success
            // makes this 1, shows "1/5" and starts index 1.
            downloadedNum++;
            loadingFileDialog.setShow(getString(R.string.zzxz) + downloadedNum + "/" + downloadNum);

            // downloadedNum is the index of the next item. Once it equals downloadNum every item
            // has ended, and both the progress dialog and this dialog close.
            if (downloadedNum < downloadNum) {
                downLoad(downLoadList.get(downloadedNum).audio, downLoadList.get(downloadedNum).id);
                // The item's JSON is saved under its id as its download starts.
                DownInfoUtils.saveJmInfo(getContext(), downLoadList.get(downloadedNum).id, new Gson().toJson(downLoadList.get(downloadedNum)));
            } else {
                loadingFileDialog.dismiss();
                dismiss();
            }
        }
    }


    private void buyAlbumCreateOrder() {
        // Orders the selected chapter range with the sortType from setAlbumData.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        params.put("albumId", albumId);
        params.put("startChapter", startChapter);
        params.put("endChapter", endChapter);
        params.put("sortType", sortType);

        OkHttpHelper.getInstance().post_json(getContext(), Url.buyAlbumCreateOrder, params,
                new SpotsCallBack<ResultBean>(getContext()) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {

                        downBean = resultBean;
                        // An isPay of "0" opens payment for this order. Any other value goes
                        // straight to normalEvent, which downloads the returned files.
                        if (resultBean.isPay.equals("0")) {
                            startAct(resultBean);
                        } else {

                            normalEvent(new NormalEvent("downLoad"));
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, Exception e) {

                    }
                });
    }

    private void buyAlbumCreateOrderById() {
        // Orders the single default chapter by albumItemId, with the same choice between payment
        // and download.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        params.put("albumId", albumId);
        params.put("albumItemId", albumItemId);

        OkHttpHelper.getInstance().post_json(getContext(), Url.buyAlbumCreateOrderById, params,
                new SpotsCallBack<ResultBean>(getContext()) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // Storing the response first means a later "downLoad" event downloads this
                        // order's files.
                        downBean = resultBean;
                        if (resultBean.isPay.equals("0")) {
                            startAct(resultBean);
                        } else {
                            normalEvent(new NormalEvent("downLoad"));
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }
                });
    }

    private void startAct(ResultBean resultBean) {
        // Hands the amount, order id, range and album to PayOrderFra. Type 0 gives pay type 2, and
        // any other value gives 3.
        Bundle b = new Bundle();
        b.putString("paymoney", resultBean.money);
        b.putString("ordernum", resultBean.orderId);
        b.putString("startChapter", startChapter);
        b.putString("endChapter", endChapter);
        b.putString("albumId", albumId);
        if (type == 0) {
            b.putInt("type", 2);
        } else {
            b.putInt("type", 3);

        }
        ActivitySwitcher.startFragment(getContext(), PayOrderFra.class, b);
    }

    /**
     * Called directly after an order that needs no payment, and on the main thread for each posted
     * NormalEvent. Only the "downLoad" event does anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void normalEvent(NormalEvent normalEvent) {
        // Nothing happens when there is no order response or its list is null.
        if (normalEvent.event.equals("downLoad")) {
            if (downBean != null && downBean.dataList != null) {
                // For example, three files show "0/3", start the item at downloadedNum and chain
                // the rest through downloadNext. Two files start both downloads at once and close
                // this dialog immediately.
                downloadNum = downBean.dataList.size();
                if (downloadNum > 2) {
                    // The progress dialog is attached to the activity, so it can show while the
                    // chained downloads run.
                    loadingFileDialog = new LoadingFileDialog(getActivity(), getString(R.string.zzxz) + " 0/" + downloadNum);
                    loadingFileDialog.show();
                    downLoadList = downBean.dataList;
                    downLoad(downBean.dataList.get(downloadedNum).audio, downBean.dataList.get(downloadedNum).id);
                    DownInfoUtils.saveJmInfo(getContext(), downBean.dataList.get(downloadedNum).id, new Gson().toJson(downBean.dataList.get(downloadedNum)));
                } else {
                    // Each file's download starts and its JSON is saved in the same pass, with no
                    // waiting between files.
                    for (int i = 0; i < downBean.dataList.size(); i++) {
                        downLoad(downBean.dataList.get(i).audio, downBean.dataList.get(i).id);
                        DownInfoUtils.saveJmInfo(getContext(), downBean.dataList.get(i).id, new Gson().toJson(downBean.dataList.get(i)));
                    }
                    dismiss();
                }
            }
        }
    }
}
