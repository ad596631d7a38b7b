/*
 * Serializable SKU option with name, price, stocks and id, all as Strings.
 */
package com.dorrivik.zmlm.bean;

import java.io.Serializable;

public class SkuListBean implements Serializable{
    public String name;
    public String price;
    public String stocks;
    public String skuid;

}
