package com.tuya.smart.scene.action.model;

/**
 * The devices and groups of the home a scene can name, by room.
 */
public interface IDeviceChooseModel {
    void getDevList(int filter);

    String getPanelUiid(String groupOrDevId);

    void getSpeechDevList(String spaceId);

    void getZigbeeDevList(String gatewayId);

    void onDestroy();
}
