/*
 * Pairs the isCanPlay flag with one DetailListBean so the two travel as a single object; nothing
 * checks either value.
 */
package com.dorrivik.zmlm.event;

import com.dorrivik.zmlm.bean.DetailListBean;

public class KcEvent {

    private boolean isCanPlay;

    private DetailListBean kcBean;

    public boolean isCanPlay() {
        return isCanPlay;
    }

    public void setCanPlay(boolean canPlay) {
        isCanPlay = canPlay;
    }

    public DetailListBean getKcBean() {
        return kcBean;
    }

    public void setKcBean(DetailListBean kcBean) {
        this.kcBean = kcBean;
    }

    /**
     * Keeps the bean reference as passed, so later changes to that bean show through this object.
     */
    public KcEvent(boolean isCanPlay, DetailListBean kcBean){
        this.isCanPlay=isCanPlay;
        this.kcBean=kcBean;
    }
}
