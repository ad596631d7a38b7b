package com.dorrivik.zmlm.event;

/**
 * Something done to an album's episodes by its creator; 0: an episode was created.
 */
public class AudioDoEvent {
    private final int event;

    public AudioDoEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
