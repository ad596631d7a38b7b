package com.dorrivik.zmlm.event;

/**
 * An order changed: 1 cancelled or shipped, 2 deleted, 3 paid, 4 receipt confirmed, 5 reviewed,
 * 6 after-sales applied for.
 */
public class DoOrderEvent {
    private final int type;

    public DoOrderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
