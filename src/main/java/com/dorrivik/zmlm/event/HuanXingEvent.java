package com.dorrivik.zmlm.event;

/**
 * The app was woken ("唤醒") by a shared link: type "1" an album, "2" a goods, with its id. Posted
 * sticky, so the home tab opens it once it is shown.
 */
public class HuanXingEvent {
    private final String type;
    private final String id;

    public HuanXingEvent(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
