/*
 * Goods review form whose two video fields start empty rather than null.
 */
package com.dorrivik.zmlm.bean;

public class GoodsEvaluateBean {

	public String goodsId;
	public String pingfen;
	public String imgs;
	public String videoImg="";//视频封面
	public String content;
	public String video="";//视频
}
