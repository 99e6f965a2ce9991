/*
 * Holds one mutable HTTP host string; @Keep keeps its names through code shrinking.
 */
package com.selvelio.zhsdk.bean;

import androidx.annotation.Keep;

@Keep
public class CustomLocalConfig {

    public String httpHost;

    public String getHttpHost() {
        return httpHost;
    }

    public void setHttpHost(String httpHost) {
        this.httpHost = httpHost;
    }
}
