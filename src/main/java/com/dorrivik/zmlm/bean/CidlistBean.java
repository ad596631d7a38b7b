package com.dorrivik.zmlm.bean;

public class CidlistBean {

    /**
     * shopId : 1
     * shopcarIds : 1,2,3
     * note : 备注
     */

    public String shopId;
    /**
     * One string of comma-separated cart ids, for example "1,2,3", not a list.
     */
    public String shopcarIds;
    public String note;
}
