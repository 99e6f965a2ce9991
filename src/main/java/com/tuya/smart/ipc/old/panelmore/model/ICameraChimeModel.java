package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;

/**
 * A doorbell's chime being edited: its kind and, for a digital one, how long it rings.
 */
public interface ICameraChimeModel {
    int getMaxRunTime();

    int getMinRunTime();

    int getRunTime();

    ChimeMode getSelectedModel();

    void init();

    boolean isSupportRunTime();

    void setFinal();

    void setRunTime(int time);

    void setSelectedModel(ChimeMode selectedModel);
}
