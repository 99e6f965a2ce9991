/*
 * Carries one device found by a search as a LightningSearchBean or an HgwBean, together with the
 * product icon and name used to show it. The accessors are plain field reads and writes with no
 * checks. Any field that was never set stays null, so readers must expect either device bean to be
 * missing.
 */
package com.tuya.smart.activator.core.api.bean;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;

/**
 * A device found by a search, with its product's icon and name.
 */
public class SearchDeviceInfoBean {
    private LightningSearchBean lightningSearchBean;
    private HgwBean hgwBean;
    private String icon;
    private String name;

    public LightningSearchBean getLightningSearchBean() {
        return lightningSearchBean;
    }

    public void setLightningSearchBean(LightningSearchBean lightningSearchBean) {
        this.lightningSearchBean = lightningSearchBean;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
