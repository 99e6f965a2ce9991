package com.tuya.smart.mesh;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IDevListener;

/**
 * Bluetooth mesh devices: their status listeners.
 */
public abstract class BlueMeshService extends MicroService {
    public abstract void registerMeshDevListener(String devId, IDevListener listener);

    public abstract void unregisterMeshDevListener(String devId, IDevListener listener);

    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();

    /** The React Native panel presenter of a mesh device (a TYRCTPanelPresenter). */
    public abstract Object getTYRCTMeshPanelPresenter(android.app.Activity activity, String devId);
}
