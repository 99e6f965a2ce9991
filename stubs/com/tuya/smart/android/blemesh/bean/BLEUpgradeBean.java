// Stand-in for the cloud SDK type com.tuya.smart.android.blemesh.bean.BLEUpgradeBean (not in the first
// commit): a firmware module of a bluetooth or mesh device with where its package is kept.
package com.tuya.smart.android.blemesh.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public class BLEUpgradeBean extends UpgradeInfoBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String md5;

    /** The package's MD5 (base64). */
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
