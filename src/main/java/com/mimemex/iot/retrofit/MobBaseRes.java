/*
 * Serializable wrapper that holds one typed value in mobBaseRes, which can be read and set through
 * its getter and setter.
 */
package com.mimemex.iot.retrofit;

import java.io.Serializable;

public class MobBaseRes<T> implements Serializable {

    public static final long serialVersionUID = -2761471158505096414L;

    public T mobBaseRes;

    public T getMobBaseRes() {
        return mobBaseRes;
    }

    public void setMobBaseRes(T mobBaseRes) {
        this.mobBaseRes = mobBaseRes;
    }

}
