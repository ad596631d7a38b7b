package com.dorrivik.zmlm.event;

/**
 * A post was moved to another board (0).
 */
public class MoveTieEvent {
    private final int event;

    public MoveTieEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
