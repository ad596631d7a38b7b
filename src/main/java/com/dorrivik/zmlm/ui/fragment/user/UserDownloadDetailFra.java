/*
 * Shows one downloaded album from local storage. The album header comes from cached album JSON.
 * The episode list comes from the .mp3 files in the album's folder, each matched to its cached
 * episode JSON. initView does all of this synchronously, sorts the episodes by createDate, and
 * wires the taps. An item tap sends the episode to playback, and a delete tap removes the file and
 * then asks the server to remove the download record. The download button opens the album page. If
 * the folder holds no files, or the last episode is deleted, the folder is removed and the screen
 * closes.
 */
package com.dorrivik.zmlm.ui.fragment.user;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.FileUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.adapter.UserDownloadDetailAdapter;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.AudioPlayEvent;
import com.dorrivik.zmlm.ui.act.ZhuanJiDetailAct;
import com.dorrivik.zmlm.utils.CommentUtil;
import com.dorrivik.zmlm.utils.DownInfoUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UserDownloadDetailFra extends TitleFragment {

    @BindView(R.id.ivCover)
    RoundedImageView ivCover;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tvDownload)
    TextView tvDownload;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.llNoData)
    LinearLayout llNoData;
    UserDownloadDetailAdapter adapter;

    List<DataListBean> listBeans = new ArrayList<>();

    /**
     * Album whose files are listed. In initView it is set equal to id, and it is the value that
     * playback events and the download button use.
     */
    private String albumId;
    private int page = 1;
    private int totalPage = 1;
    Unbinder unbinder;
    private String id;
    /**
     * File names found in the album folder; their count is shown as the downloaded total in the
     * header.
     */
    List<String> jmList;

    @Override
    public String getTitleName() {
        return "下载详情";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before initView, which fills the header views and the list
        // immediately.
        rootView = inflater.inflate(R.layout.fra_download_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.titleTv.setText(getResources().getString(R.string.xzxq));
        // The "id" argument names both the album folder and the cached album info, so the fragment
        // must be created with arguments.
        id = getArguments().getString("id");
        albumId = id;
        String zjJson = DownInfoUtils.getZjInfo(mContext, id);
        // The folder path is external storage / AppConsts.APPTAG / album id. The same path is
        // rebuilt for deletion and for each episode's filePath.
        jmList = FileUtil.getAllDataFileName(Environment.getExternalStorageDirectory() + "/" + AppConsts.APPTAG + "/" + id);
        // An empty or missing folder means nothing is downloaded. The folder is cleared and the
        // screen closes before any view is filled, and the return skips the rest of initView.
        if (ListUtil.isEmpty(jmList)) {
            // 重置下载
            FileUtil.deleteDirectory(Environment.getExternalStorageDirectory() + "/" + AppConsts.APPTAG + "/" + id);
            act.finishSelf();
            return;
        }

        // The header is filled only when cached album JSON exists; otherwise cover, name and info
        // stay as the layout defines them.
        if (StringUtil.isNoEmpty(zjJson)) {
            ResultBean resultBean = new Gson().fromJson(zjJson, ResultBean.class);
            GlideUtil.setImag(mContext, resultBean.cover, ivCover);
            tvName.setText(resultBean.name);
            // The language setting, defaulting to "zh", picks the word order. For "bo",
            // R.string.ji comes before the total count and the downloaded count ends with
            // R.string.ji2. Otherwise both counts are followed by R.string.ji.
            switch (SharePrefUtil.getString(mContext, AppConsts.LANGUAGE, "zh")) {
                case "bo":
                    tvInfo.setText(mContext.getResources().getString(R.string.ji) + resultBean.showNum + "  |  " + mContext.getResources().getString(R.string.yxz) + jmList.size() + mContext.getResources().getString(R.string.ji2));
                    break;
                default:
                    tvInfo.setText(resultBean.showNum + mContext.getResources().getString(R.string.ji) + "  |  " + mContext.getResources().getString(R.string.yxz) + jmList.size() + mContext.getResources().getString(R.string.ji));
                    break;
            }
        }

        for (int i = 0; i < jmList.size(); i++) {
            // The file name with ".mp3" removed is the key for the cached episode JSON. Files
            // without cached JSON are left out of the list entirely.
            String json = DownInfoUtils.getJmInfo(mContext, jmList.get(i).replace(".mp3", ""));
            if (StringUtil.isNoEmpty(json)) {
                try {
                    DataListBean dataListBean = new Gson().fromJson(json, DataListBean.class);
                    // filePath is set here to the full file path, which the delete tap later uses
                    // to remove the file.
                    dataListBean.filePath = Environment.getExternalStorageDirectory() + "/" + AppConsts.APPTAG + "/" + id + "/" + jmList.get(i);
                    listBeans.add(dataListBean);
                } catch (Exception ignored) {
                    listBeans.add(new DataListBean());
                    DownInfoUtils.saveJmInfo(mContext, jmList.get(i).replace(".mp3", ""), "");
                }
            }
        }

        // Orders by createDate newest first, with null dates last. The reverse then gives oldest
        // first with nulls at the start; e.g. dates 3, 1, null sort to 3, 1, null and end as null,
        // 1, 3.
        listBeans.sort((t1, t2) -> t1.createDate == null ? (t2.createDate == null ? 0 : 1)
                : t2.createDate == null ? -1 : t2.createDate.compareTo(t1.createDate));
        Collections.reverse(listBeans);

        adapter = new UserDownloadDetailAdapter(listBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Posts the episode id, the album id from the arguments and the value 1, then
                // closes the screen.
                AudioPlayEvent event = new AudioPlayEvent(listBeans.get(position).id, albumId, 1);
                EventBus.getDefault().post(event);
                act.finishSelf();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ivDelete) {
                    // The server's record is deleted only when the file is actually deleted. A
                    // failed delete leaves the list, the disk and the record unchanged.
                    boolean isDelete = FileUtil.deleteSingleFile(listBeans.get(position).filePath);
                    if (isDelete) {
                        deleteAlbumItemXiazai(position);
                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);

        // 一键下载
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires login; when CommentUtil.isLogin returns false the tap opens nothing.
                if (!CommentUtil.isLogin(mContext)) return;
                Bundle bundle = new Bundle();
                // Opens the album page for the album shown here.
                bundle.putString("id", albumId);
                ActivitySwitcher.start(act, ZhuanJiDetailAct.class, bundle);
            }

        });

    }

    private void getList() {

        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("pageNo", "" + page);

        mOkHttpHelper.post_json(getContext(), Url.myAlbumItemXiazai, params, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                GlideUtil.setImag(mContext, resultBean.cover, ivCover);
                tvName.setText(resultBean.name);
                tvInfo.setText(resultBean.showNum + "集  |  已下载" + resultBean.jishu + "集");

                if (resultBean.totalPage != null) totalPage = Integer.parseInt(resultBean.totalPage);
                albumId = resultBean.albumId;
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (page == 1) {
                    listBeans.clear();
                    adapter.notifyDataSetChanged();
                }
                if (resultBean.dataList != null)
                    listBeans.addAll(resultBean.dataList);
                adapter.notifyDataSetChanged();
                if (listBeans.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }

    /**
     * 删除某一集节目的时候删除数据
     */
    private void deleteAlbumItemXiazai(int position) {
        // Called only after the file has been deleted. position is the row index captured at the
        // delete tap and is used again when the server confirms.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("id", listBeans.get(position).id);
        mOkHttpHelper.post_json(getContext(), Url.deleteAlbumItemXiazai, params, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // 删除数据
                listBeans.remove(position);
                adapter.notifyDataSetChanged();
                // Deleting the last episode removes the album folder and closes the screen, the
                // same outcome as an empty folder in initView.
                if (listBeans.size() == 0) {
                    // 重置下载
                    FileUtil.deleteDirectory(Environment.getExternalStorageDirectory() + "/" + AppConsts.APPTAG + "/" + id);
                    act.finishSelf();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

}
