package com.tuya.smart.ipc.recognition.model;

/**
 * The face recognition service of a camera: its state and the page where it is bought.
 */
public interface IFaceServiceStatueModel {
    void getServiceState();

    void getAiAddedServiceUrl();

    String getUUID();

    void onDestroy();
}
