package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's share SDK (not served): the share platforms the app offers.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
