/*
 * BaseBean subclass whose only added field, data, holds the upload result.
 */
package com.dorrivik.zmlm.bean;

import com.dorrivik.baselibrary.bean.BaseBean;

public class UpLoadFileBean extends BaseBean {

    public String data;// 上传视频返回地址

}
