package com.dorrivik.zmlm.message;

/**
 * Plain holder with public fields only. Every value is kept as a string, including price, amount
 * and sales.
 */
public class JGMessage {
    public String id;//主播id
    public String txLiveType;//  商品类型
    public String content;//弹幕内容
    public String name;//商品名称
    public String price;//商品价格
    public String nickName;//用户名称
    public String userId;//用户id
    public String productId;//商品id
    public String uid;
    public String image;//商品列表图片
    public String logo;
    public String title;
    public String type;
    public String text;
    public String amount;
    public String sales;//销量
    public String forbidstatus;//禁言状态：1开启，别的关闭



}
