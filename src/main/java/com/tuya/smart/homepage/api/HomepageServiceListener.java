package com.tuya.smart.homepage.api;

/**
 * What other modules tell the home page: network back, room relations or the home's devices changed.
 */
public interface HomepageServiceListener {
    void onNetChangedUpdateCache();

    void onRoomRelationChanged();

    void onFamilyDevsChanged();

    @Deprecated
    void onCreateFamilySuccess();
}
