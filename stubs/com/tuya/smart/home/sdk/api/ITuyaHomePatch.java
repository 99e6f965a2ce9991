// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.api.ITuyaHomePatch (not in the first commit).
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomePatch {

    com.tuya.smart.home.sdk.bean.DeviceBizPropBean getDeviceBizProp(String devId);
}
