/*
 * Carries five string values named all, dfk, dfh, dsh and dpj. The constructor sets all five at
 * once, and each can later be read or replaced through its own getter and setter. Nothing parses
 * or checks them, so null or non-numeric text passes through unchanged.
 */
package com.dorrivik.zmlm.event;

public class OrderNumEvent {
    private String all;
    private String dfk;
    private String dfh;
    private String dsh;
    private String dpj;

    /**
     * All five parameters are strings, so arguments passed in the wrong order still compile and
     * silently land in the wrong fields.
     */
    public OrderNumEvent(String all, String dfk, String dfh, String dsh, String dpj ){
        this.all=all;
        this.dfk=dfk;
        this.dfh=dfh;
        this.dsh=dsh;
        this.dpj=dpj;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getDfk() {
        return dfk;
    }

    public void setDfk(String dfk) {
        this.dfk = dfk;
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

    public String getDpj() {
        return dpj;
    }

    public void setDpj(String dpj) {
        this.dpj = dpj;
    }
}
