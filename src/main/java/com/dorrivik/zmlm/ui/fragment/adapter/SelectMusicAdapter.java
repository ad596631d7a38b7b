/*
 * Holds a list of Music items for item_music_local rows. convert sets no views, so each row shows
 * the layout exactly as inflated.
 */
package com.dorrivik.zmlm.ui.fragment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.audio.model.Music;

import java.util.List;

public class SelectMusicAdapter extends BaseQuickAdapter<Music, BaseViewHolder> {
    public SelectMusicAdapter(List<Music> data) {
        super(R.layout.item_music_local, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Music dataListBean) {

    }
}
