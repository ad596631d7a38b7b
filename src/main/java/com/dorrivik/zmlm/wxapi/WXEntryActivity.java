package com.dorrivik.zmlm.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WeChat callback entry, handled by the Umeng share SDK.
 */
public class WXEntryActivity extends WXCallbackActivity {}
