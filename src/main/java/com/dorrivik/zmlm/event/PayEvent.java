package com.dorrivik.zmlm.event;

/**
 * A payment from the wallet went through.
 */
public class PayEvent {
    private final int type;

    public PayEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
