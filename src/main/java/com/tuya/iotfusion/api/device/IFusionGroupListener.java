/*
 * Receives group events. Each event carries the channel name, group id and device id, and data
 * point updates also carry a dps string. Separate calls cover groups added, removed, info updated
 * and saved.
 */
package com.tuya.iotfusion.api.device;

public interface IFusionGroupListener {

    void onDpUpdate(String channel, long groupId, String dps, String devId);

    void onGroupAdded(String channel, long groupId, String devId);

    void onGroupRemoved(String channel, long groupId, String devId);

    void onGroupInfoUpdate(String channel, long groupId, String devId);

    void onGroupSaved(String channel, long groupId, String devId);


}
