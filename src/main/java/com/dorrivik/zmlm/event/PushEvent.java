package com.dorrivik.zmlm.event;

/**
 * An article was published (1): the editor closes.
 */
public class PushEvent {
    private final int event;

    public PushEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
