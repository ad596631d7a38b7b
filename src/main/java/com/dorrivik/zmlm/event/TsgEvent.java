package com.dorrivik.zmlm.event;

/**
 * The height the listening library's pages have for their books (TsgAct, once laid out).
 */
public class TsgEvent {
    private final int height;

    public TsgEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
