/*
 * Serializable goods line item that holds every value as a String, with isTitle as its only
 * boolean.
 */
package com.dorrivik.zmlm.bean;

import java.io.Serializable;

public class ChildListBean implements Serializable {

    public String tag;
    public String pid;
    public String goodsId;
    public String num;
    public String price;
    public String pimage;
    public String pname;
    public String thumbnail;
    public String name;
    public String state;//是否快递下架（下架为1）
    public String num1;//中转站商品数量
    /**
     * These counts are Strings, so compare num2 with num1 only after parsing both.
     */
    public String num2;//快递商品共有数量  (num2>num1时为不足，且中转站圆圈显示，快递数量不显示；num2<=num1时为不显示圆圈，全部显示快递商品数量

    public String num3;//快递商品不足数量
    public boolean isTitle;
}
