/*
 * Pairs a step label, initialised to an empty string so it starts non-null, with a DeviceBean
 * result.
 */
package com.albelio.sdk.mini.bean;

public class StepBean {

    public String configWifiStep = "";
    public DeviceBean resultInfo;
}
