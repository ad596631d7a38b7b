/*
 * Subclasses the JPush SDK's JCommonService and adds nothing, inheriting all its behavior.
 */
package com.dorrivik.zmlm.service;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
