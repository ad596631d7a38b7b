/*
 * Serializable order line with product and SKU Strings. star is its only numeric field, a float
 * that defaults to 0, and imageList starts as an empty list.
 */
package com.dorrivik.zmlm.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrdertailListBean implements Serializable {
    public String ordertailid;
    public String productimage;
    public String productname;
    public String skuname;
    public String skuprice;
    public String amounts;
    public String content;
    public String productid;
    public float star;
    public List<String> imageList = new ArrayList<>();

}
