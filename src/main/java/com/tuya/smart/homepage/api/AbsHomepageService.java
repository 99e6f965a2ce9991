package com.tuya.smart.homepage.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page as other modules reach it.
 */
public abstract class AbsHomepageService extends MicroService {
    public abstract void onNetChangedUpdateCache();

    public abstract void onRoomRelationChanged();

    public abstract void onFamilyDevsChanged();
}
