/*
 * Lists Music entries with a title and an artist-and-album line, marking the row at selectPoi with
 * a checked icon and every other row with an unchecked one.
 */
package com.dorrivik.zmlm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.zmlm.R;
import com.dorrivik.zmlm.audio.model.Music;
import com.dorrivik.zmlm.utils.FileUtils;

import java.util.List;

public class SelectAudioAdapter extends BaseQuickAdapter<Music, BaseViewHolder> {
    /**
     * -1 marks no row until setSelectPoi is called; setting it redraws all rows, so at most one
     * shows as checked.
     */
    private int selectPoi = -1;
    public SelectAudioAdapter(List<Music> data) {
        super(R.layout.item_audio_select, data);
    }
    public void setSelectPoi(int selectPoi) {
        this.selectPoi = selectPoi;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Music music) {
        baseViewHolder.setText(R.id.tvTitle, music.getTitle());
        // FileUtils combines the artist and album into the single tvArtist line.
        String artist = FileUtils.getArtistAndAlbum(music.getArtist(), music.getAlbum());
        baseViewHolder.setText(R.id.tvArtist, artist);

        ImageView ivCheck = baseViewHolder.getView(R.id.ivCheck);
        if (baseViewHolder.getPosition()==selectPoi){
            ivCheck.setImageResource(R.mipmap.ic_checked);
        }else {
            ivCheck.setImageResource(R.mipmap.ic_uncheck);
        }
    }
}
