package com.dorrivik.zmlm.event;

/**
 * Goods of my shop changed; 2: a state changed in the goods manager, 3: a goods was saved (AddGoodsFra).
 */
public class DoGoodsEvent {
    private final int event;

    public DoGoodsEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
