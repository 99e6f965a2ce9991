package com.tuya.smart.ipc.panelmore.model;

/**
 * The sub-devices of a gateway camera: list them (9000, arg1 0 with the list, 1 on failure), remove
 * one (then 1200 to list again).
 */
public interface ICameraIPCGateWayModel {
    void getIPCGetWay();

    void removeDevice(String nodeId);
}
