package com.dorrivik.zmlm.event;

/**
 * Play another episode of the play list, chosen in its list.
 */
public class ChangePlayEvent {
    private final String id;

    public ChangePlayEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
