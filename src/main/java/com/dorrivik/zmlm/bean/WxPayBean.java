/*
 * Wraps the six values of a WeChat payment in body, beside BaseBean's fields; with getters only,
 * the values are read exactly as the server sent them.
 */
package com.dorrivik.zmlm.bean;

import com.dorrivik.baselibrary.bean.BaseBean;

/**
 * The server's reply to a WeChat payment: what the WeChat app needs to take the payment.
 */
public class WxPayBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * These map one to one onto the WeChat SDK's payment request, and sign is the server's
         * signature over the others, so none may be altered on the way.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
