package com.tuya.smart.group.usecase.model.wifi;

import java.util.List;

/**
 * Wi-Fi groups: the devices of a product that can join, creating a group, changing its devices.
 * Answers go to the handler: 4 list / 3 error, 2 created (group id) / 1 error, 6 saved / 5 error.
 */
public interface IGroupStandardWifiDeviceListModel {
    void queryWifiGroupDeviceList(long homeId, String productId, long groupId);

    void createWifiGroup(long homeId, String name, String productId, List<String> devIds);

    void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId);
}
