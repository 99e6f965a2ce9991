// Stand-in for the cloud SDK type com.tuya.smart.interior.home.ITuyaHomeRelation (not in the first commit): which devices belong to which home and room (ITuyaHomePlugin.getRelationInstance()).
package com.tuya.smart.interior.home;

public interface ITuyaHomeRelation {
    void removeDevice(String devId);

    com.tuya.smart.home.sdk.bean.RoomBean getRoomBeanBydevice(long homeId, String devId);
}
