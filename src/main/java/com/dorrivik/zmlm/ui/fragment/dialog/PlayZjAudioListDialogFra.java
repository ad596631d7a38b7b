/*
 * Lists the episodes of the album that setData names, in one request of up to 1000 items from
 * albumItemPage. A tap posts a ChangePlayEvent with that episode's id on EventBus and closes the
 * list; tvClose only closes it. setData must be called before the dialog is shown, because
 * onCreateView reads the album from the arguments.
 */
package com.dorrivik.zmlm.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.fragment.BottomDialogFra;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.bean.DataListBean;
import com.dorrivik.zmlm.bean.ResultBean;
import com.dorrivik.zmlm.event.ChangePlayEvent;
import com.dorrivik.zmlm.ui.fragment.adapter.PlayAudioListAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The episodes of the album being played; a tap plays that episode.
 */
public class PlayZjAudioListDialogFra extends BottomDialogFra {

    private String albumId;

    /**
     * The album id goes into the arguments too, so it survives recreation. The method returns this
     * so it can be chained before show.
     */
    public PlayZjAudioListDialogFra setData(String albumId) {
        this.albumId = albumId;
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);
        setArguments(bundle);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read from the arguments rather than the field, because after recreation only the
        // arguments hold the id.
        albumId = getArguments().getString("albumId");
        View view = inflater.inflate(R.layout.dialog_fra_play_list, container, false);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        List<DataListBean> episodes = new ArrayList<>();
        PlayAudioListAdapter adapter = new PlayAudioListAdapter(episodes);
        adapter.setOnItemClickListener((a, v, position) -> {
            // Only posts the episode's id; switching playback is left to whoever subscribes to
            // ChangePlayEvent.
            EventBus.getDefault().post(new ChangePlayEvent(episodes.get(position).id));
            dismiss();
        });
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        view.findViewById(R.id.tvClose).setOnClickListener(v -> dismiss());
        Map<String, Object> params = new HashMap<>();
        // The uid comes from shared preferences, or "" if none is stored.
        params.put("uid", SharePrefUtil.getString(getContext(), "uid", ""));
        params.put("albumId", albumId);
        // sortType "0", page 1, size 1000: one request fetches the whole album, up to 1000
        // episodes, with no further paging.
        params.put("sortType", "0");
        params.put("pageNo", "1");
        params.put("pageSize", "1000");
        OkHttpHelper.getInstance().post_json(getContext(), Url.albumItemPage, params, new SpotsCallBack<ResultBean>(getContext()) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A null dataList leaves the list empty.
                if (resultBean.dataList != null) {
                    episodes.addAll(resultBean.dataList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
        return view;
    }
}
