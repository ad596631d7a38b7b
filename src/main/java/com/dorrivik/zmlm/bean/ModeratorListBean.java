/*
 * Serializable user entry in which isfollow is a String, not a boolean.
 */
package com.dorrivik.zmlm.bean;

import java.io.Serializable;

public class ModeratorListBean implements Serializable{
    public String userid;//用户id
    public String username;//用户名字
    public String usericon;//用户头像
    public String isfollow;//是否关注（0否，1是）

}
