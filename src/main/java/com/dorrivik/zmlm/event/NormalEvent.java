package com.dorrivik.zmlm.event;

/**
 * An event told by its name alone ("logout", "refreshGoods", "downLoad", "WxPaySuccess", ...).
 */
public class NormalEvent {
    /** The player page opens its notes tab. */
    public static final String TOBIJI = "toBiji";
    /** The player page opens its comments tab. */
    public static final String TOPINGLUN = "toPinglun";
    /** The creator's head picture changed. */
    public static final String UPDATECREATERHEAD = "updateCreaterHead";

    public String event;

    public NormalEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
