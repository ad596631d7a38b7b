/*
 * Wraps one DataListBean, stored by reference as given (null included), with a getter and setter
 * to read or replace it.
 */
package com.dorrivik.zmlm.event;

import com.dorrivik.zmlm.bean.DataListBean;

public class SelectAddressEvent {

    private DataListBean addressBean;

    public SelectAddressEvent(DataListBean addressBean) {
        this.addressBean=addressBean;
    }

    public DataListBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(DataListBean addressBean) {
        this.addressBean = addressBean;
    }
}
