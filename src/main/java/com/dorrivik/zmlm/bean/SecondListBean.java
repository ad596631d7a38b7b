/*
 * Serializable entry that pairs two users, with ta- and user-prefixed icon and nickname fields,
 * alongside content, like counts and ids.
 */
package com.dorrivik.zmlm.bean;

import java.io.Serializable;

public class SecondListBean implements Serializable{

    public String taid;
    public String tanickname;
    public String name;
    public String content;
    public String adtime;
    public String taicon;
    public String usericon;
    public String usernickname;

    public String iszan;
    public String zannum;
    public String userid;//用户id
    public String dcid;//评论表ID

}
