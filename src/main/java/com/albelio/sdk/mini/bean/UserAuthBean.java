/*
 * Two string fields carrying an SDK version and an app random value.
 */
package com.albelio.sdk.mini.bean;

public class UserAuthBean {

    public String sdkVersion;
    public String appRandom;
}
