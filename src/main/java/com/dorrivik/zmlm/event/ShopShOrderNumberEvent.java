/*
 * Carries four string values named all, dcl, jxz and ytk. The constructor sets them together, and
 * each has a getter and setter; the values are kept as given, unparsed and unchecked.
 */
package com.dorrivik.zmlm.event;

public class ShopShOrderNumberEvent {
    private String all;
    private String dcl;
    private String jxz;
    private String ytk;

    /**
     * All four parameters are strings, so the compiler cannot catch arguments passed in the wrong
     * order.
     */
    public ShopShOrderNumberEvent(String all, String dcl, String jxz, String ytk ){
        this.all=all;
        this.dcl=dcl;
        this.jxz=jxz;
        this.ytk=ytk;
    }


    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getDcl() {
        return dcl;
    }

    public void setDcl(String dcl) {
        this.dcl = dcl;
    }

    public String getJxz() {
        return jxz;
    }

    public void setJxz(String jxz) {
        this.jxz = jxz;
    }

    public String getYtk() {
        return ytk;
    }

    public void setYtk(String ytk) {
        this.ytk = ytk;
    }
}
