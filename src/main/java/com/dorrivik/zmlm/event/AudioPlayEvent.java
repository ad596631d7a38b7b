package com.dorrivik.zmlm.event;

/**
 * Play an episode of an album; type 1 plays it from the downloaded files.
 */
public class AudioPlayEvent {
    private final String id;
    private final String albumId;
    private final int type;

    public AudioPlayEvent(String id, String albumId) {
        this(id, albumId, 0);
    }

    public AudioPlayEvent(String id, String albumId, int type) {
        this.id = id;
        this.albumId = albumId;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getType() {
        return type;
    }
}
