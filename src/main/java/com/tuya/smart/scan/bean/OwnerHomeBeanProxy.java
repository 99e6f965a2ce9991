/*
 * Extends FusionHomeBean yet also wraps a separate FusionHomeBean in homeBean; nothing here copies
 * values between the two, so the wrapped bean is reached through getHomeBean.
 */
package com.tuya.smart.scan.bean;

import com.tuya.iotfusion.api.home.FusionHomeBean;

public class OwnerHomeBeanProxy extends FusionHomeBean {

    public FusionHomeBean homeBean;

    public OwnerHomeBeanProxy() {
    }

    public FusionHomeBean getHomeBean() {
        return homeBean;
    }

    public void setHomeBean(FusionHomeBean homeBean) {
        this.homeBean = homeBean;
    }

    public OwnerHomeBeanProxy(FusionHomeBean bean) {
        this.homeBean = bean;
    }


}
