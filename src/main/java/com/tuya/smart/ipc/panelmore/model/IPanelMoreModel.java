package com.tuya.smart.ipc.panelmore.model;

/**
 * A camera settings page's model, told when its screen comes and goes.
 */
public interface IPanelMoreModel {
    void onResume();

    void onPause();

    void onDestroy();
}
