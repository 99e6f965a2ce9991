package com.tuya.smart.ipc.panelmore.model;

/**
 * The motion detection area page's model: the camera's area (10002), the area chosen, sending it
 * (10001 when the camera has it) or leaving it.
 */
public interface IScreenNapShotModel extends IPanelMoreModel {
    String getDevId();

    void getScreenNapShot();

    void setScreenNapShot(int x, int y, int height, int width);

    void publishScreenNapshot();

    void cancelSnapshot();
}
