package com.tuya.smart.group.usecase.model.zigbee;

import java.util.List;

/**
 * The group of a zigbee controller (a scene switch or remote, devId) on its gateway (meshId, group
 * localId): the devices that can join, the gateway's add and delete, and saving the member list.
 * Answers go to the handler: 6 list / 1 error, 2 added / 5 error, 4 deleted / 3 error, 8 saved / 7 error.
 */
public interface IZigbeeControllerGroupModel {
    void queryZigbeeDeviceListToAddGroup(long homeId, String devId, String meshId, String categoryCode);

    void addGateWayZigbeeGroup(String meshId, String localId, List<String> devIds);

    void delGateWayZigbeeGroup(String meshId, String localId, List<String> devIds);

    void saveZigbeeDeviceListToGroup(long homeId, String devId, List<String> devIds, String categoryCode);

    void onDestroy();
}
