/*
 * Asynchronous lookups keyed by fusion group id, answering through ITuyaResultCallback: one yields
 * a FusionGroupRespBean, the other a list of id strings.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;

public interface IFusionGroupModel {

    void getAndSaveGroup(String fusionGroupId,ITuyaResultCallback<FusionGroupRespBean> iResultCallback);

    void getGroupDevList(String fusionGroupId,ITuyaResultCallback<ArrayList<String>> iResultCallback);

}
