/*
 * Serializable pair of a label id and its text.
 */
package com.dorrivik.zmlm.bean;

import java.io.Serializable;

public class LabelListBean implements Serializable{
    public String plid;//标签id
    public String plname;//标签内容

}
