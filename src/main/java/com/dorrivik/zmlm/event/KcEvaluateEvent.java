package com.dorrivik.zmlm.event;

/**
 * A course review was handled; 0: sent.
 */
public class KcEvaluateEvent {
    private final int event;

    public KcEvaluateEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
