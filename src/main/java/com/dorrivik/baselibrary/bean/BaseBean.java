package com.dorrivik.baselibrary.bean;

import java.io.Serializable;

/**
 * Fields every server reply has: result "0" means success, msg tells why otherwise.
 */
public class BaseBean implements Serializable {
    public String result;
    public String msg;
}
