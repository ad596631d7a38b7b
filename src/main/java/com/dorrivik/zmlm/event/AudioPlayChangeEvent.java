/*
 * Carries one int, state, fixed at construction and read with getState.
 */
package com.dorrivik.zmlm.event;

/**
 * The player started (1) or paused (0).
 */
public class AudioPlayChangeEvent {
    private final int state;

    public AudioPlayChangeEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
