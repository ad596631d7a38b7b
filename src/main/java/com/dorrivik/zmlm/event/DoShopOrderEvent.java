package com.dorrivik.zmlm.event;

/**
 * An order of my shop was handled; 1: shipped, 2: deleted, 7: an after-sales request answered.
 */
public class DoShopOrderEvent {
    private final int event;

    public DoShopOrderEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
