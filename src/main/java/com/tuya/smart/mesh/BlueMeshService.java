package com.tuya.smart.mesh;

import android.app.Activity;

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
    public abstract Object getTYRCTMeshPanelPresenter(Activity activity, String devId);
    /** A mesh device's React Native panel presenter (an RNPanelPresenter), or null. */
    public abstract Object getMeshPanelPresenter(Activity activity, String meshId);

    /** A mesh group's React Native panel presenter (an RNPanelPresenter), or null. */
    public abstract Object getMeshGroupPanelPresenter(Activity activity, String meshId, long groupId);
}
