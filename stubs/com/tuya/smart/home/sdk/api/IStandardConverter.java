// Stand-in for the cloud SDK's standard data-point converter (TuyaHomeSdk.getDataInstance().getStandardConverter();
// not in the first commit): data points keyed by code turned into data points keyed by id, through the
// device's product schema.
package com.tuya.smart.home.sdk.api;

import java.util.Map;

public interface IStandardConverter {
    Map<String, Object> convertCodeToIdMap(Map<String, Object> codeMap, String devId);
}
