/*
 * Wraps the services offered at the home's location. The list is null until set, and the getter
 * returns the same object.
 */
package com.tuya.smart.xhzj_home_ui.bean;

import java.util.ArrayList;

/**
 * The life services of a home.
 */
public class LifeServiceNewBean {
    public ArrayList<LifeServiceLocationServerBean> locationServer;

    public ArrayList<LifeServiceLocationServerBean> getLocationServer() {
        return locationServer;
    }

    public void setLocationServer(ArrayList<LifeServiceLocationServerBean> locationServer) {
        this.locationServer = locationServer;
    }
}
