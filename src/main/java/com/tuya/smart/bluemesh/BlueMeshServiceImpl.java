/*
 * Keeps the SDK device instance created for each registered listener, so unregistering can release
 * exactly that instance, and hands out a single shared BlueMeshMoreManager.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * The mesh module's service: mesh devices' status listeners and its "more" pages
 * (BlueMeshMoreManager). React Native mesh panels are not in this build, so it gives no panel
 * presenter.
 */
public class BlueMeshServiceImpl extends BlueMeshService {
    /**
     * Keyed by listener, so unregistering finds the instance through the listener; devId plays no
     * part in the lookup.
     */
    private final Map<IDevListener, ITuyaDevice> mListeners = new HashMap<>();
    private final BlueMeshMoreManager mMoreManager = new BlueMeshMoreManager();

    @Override
    public void registerMeshDevListener(String devId, IDevListener listener) {
        // Each registration gets a fresh device instance, which is kept in mListeners so it can be
        // released later.
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(listener);
        mListeners.put(listener, device);
    }

    @Override
    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        // remove returns null for an unknown listener, so unregistering twice, or without
        // registering first, does nothing.
        ITuyaDevice device = mListeners.remove(listener);
        if (device != null) {
            device.unRegisterDevListener();
            // Detaches the listener, then destroys the instance that registerMeshDevListener
            // created.
            device.onDestroy();
        }
    }

    @Override
    public IBlueMeshMoreManager getBlueMeshMoreManager() {
        return mMoreManager;
    }

    @Override
    public Object getMeshPanelPresenter(Activity activity, String meshId) {
        return null;
    }

    @Override
    public Object getMeshGroupPanelPresenter(Activity activity, String meshId, long groupId) {
        return null;
    }

    @Override
    public Object getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        return null;
    }
}
