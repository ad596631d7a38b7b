/*
 * Carries four string values named all, dfh, dsh and ywc. The constructor sets them together, and
 * each has a getter and setter; the values are kept as given, unparsed and unchecked.
 */
package com.dorrivik.zmlm.event;

public class ShopOrderNumberEvent {
    private String all;
    private String dfh;
    private String dsh;
    private String ywc;

    /**
     * All four parameters are strings, so the compiler cannot catch arguments passed in the wrong
     * order.
     */
    public ShopOrderNumberEvent(String all, String dfh, String dsh, String ywc ){
        this.all=all;
        this.dfh=dfh;
        this.dsh=dsh;
        this.ywc=ywc;
    }

    public String getYwc() {
        return ywc;
    }

    public void setYwc(String ywc) {
        this.ywc = ywc;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getDfh() {
        return dfh;
    }

    public void setDfh(String dfh) {
        this.dfh = dfh;
    }

    public String getDsh() {
        return dsh;
    }

    public void setDsh(String dsh) {
        this.dsh = dsh;
    }
}
