/*
 * Holds a begin and an end time as two raw strings, set together by the constructor; nothing
 * checks their format or that begin comes before end.
 */
package com.dorrivik.zmlm.event;

public class OrderSelectTimeEvent {

    private String beginAdtime;

    private String endAdtime;

    public OrderSelectTimeEvent(String beginAdtime, String endAdtime){
        this.beginAdtime=beginAdtime;
        this.endAdtime=endAdtime;
    }

    public String getBeginAdtime() {
        return beginAdtime;
    }

    public void setBeginAdtime(String beginAdtime) {
        this.beginAdtime = beginAdtime;
    }

    public String getEndAdtime() {
        return endAdtime;
    }

    public void setEndAdtime(String endAdtime) {
        this.endAdtime = endAdtime;
    }
}
