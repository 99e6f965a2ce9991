/*
 * Exposes the infrared sub-device display settings by handing storage to one
 * InfraredSubDevDisplaySettings and change notification to one InfraredSubDevListenerInfo. Writes
 * go to the settings first. Listeners hear of a change or removal only when that settings call
 * reports it took effect.
 */
package com.tuya.smart.commonbiz.manager.infrared;

import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.api.infrared.OnInfraredSubDevDisplaySettingsListener;

/**
 * @see InfraredSubDevDisplaySettings
 */
public class InfraredSubDevDisplayManagerImpl implements IInfraredSubDevDisplayManager {

    public static final String TAG = "InfraredSubDevDisplayManagerImpl";

    public InfraredSubDevListenerInfo mListenerInfo = new InfraredSubDevListenerInfo();
    public InfraredSubDevDisplaySettings mSettings = new InfraredSubDevDisplaySettings();

    @Override
    public void clearSettingsMemoryCache() {
        mSettings.clearMemCache();
    }

    @Override
    public boolean getInfraredSubDevDisplaySettings(Long homeId, String gwId) {
        // The settings resolve the id to the hub itself or to its parent hub. A stored flag wins,
        // otherwise the parent product's capability decides, and any other device returns false.
        return mSettings.get(homeId, gwId);
    }

    @Override
    public void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
        mListenerInfo.addInfraredSubDevDisplayChangeListener(listener);
    }

    @Override
    public void removeInfraredSubDevDisplaySettings(Long homeId, String gwId) {
        boolean removed = mSettings.remove(homeId, gwId);
        // True only if an entry existed for gwId and was written back, so removing an unknown id
        // notifies no one.
        if (removed) {
            mListenerInfo.notifyInfraredSubDevDisplaySettingsRemoved(homeId, gwId);
        }
    }

    @Override
    public void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
        mListenerInfo.removeInfraredSubDevDisplayChangeListener(listener);
    }

    @Override
    public void updateInfraredSubDevDisplaySettings(Long homeId, String gwId, Boolean shown) {
        boolean success = mSettings.update(homeId, gwId, shown);
        // An empty gwId or a null shown makes update return false, so nothing is broadcast.
        if (success) {
            mListenerInfo.notifyInfraredSubDevDisplaySettingsChanged(homeId, gwId, shown);
        }
    }

}
