/*
 * Serializable row for a detail list, with String values and two booleans, isTitle and isSelect,
 * that start false.
 */
package com.dorrivik.zmlm.bean;

import java.io.Serializable;

public class DetailListBean implements Serializable {
	public String goodsId;
	public String skuId;
	public String createDate;
	public String nickname;
	public String headimg;
	public String otherNickname;
	public String otherHeadimg;
	public String dianzan;
	public String isDianzan;
	/**
	 * pId is camel-cased, unlike pid in ChildListBean, so the two classes do not share that field
	 * name.
	 */
	public String pId;
	public boolean isTitle;
	public String content;
	public String price;
	public String state;
	public String tag;
	public String name;
	public String num;
	public String thumbnail;
	public boolean isSelect;
	public String id;
	public String memberId;

}
