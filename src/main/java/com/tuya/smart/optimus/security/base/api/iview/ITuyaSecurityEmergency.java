/*
 * Four asynchronous calls over a home's emergency contacts, each answered through an
 * ITuyaResultCallback.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.emergency.EmergencyContactBean;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityEmergencyModel;
import java.util.ArrayList;

/**
 * The security SDK's emergency part for one home, as TuyaSecurityEmergency answers it.
 */
public interface ITuyaSecurityEmergency {

    void getLocationEmergencyConnectWithHomeId(ITuyaResultCallback<ArrayList<EmergencyContactBean>> callback);

    /**
     * Takes the contact's fields as separate strings plus an Integer priority, and answers an
     * EmergencyContactBean.
     */
    void addNewConnectWithHomeId(String strPhone, String name, String countryCode, String strRelation, Integer nPriority, ITuyaResultCallback<EmergencyContactBean> callback);

    void editConnectWithHomeId(ArrayList<EmergencyContactBean> contactBeanArrayList, ITuyaResultCallback<Boolean> callback);

    /**
     * Takes a list of Integer ids, while EmergencyContactBean keeps its id as an int.
     */
    void deleteConnectWithHomeId(ArrayList<Integer> needDeletedIds, ITuyaResultCallback<Boolean> callback);

}
