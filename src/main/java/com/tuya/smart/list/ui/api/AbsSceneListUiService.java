package com.tuya.smart.list.ui.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The scene list screens: told when fresh scene data has been loaded.
 */
public abstract class AbsSceneListUiService extends MicroService {
    public abstract void sendSceneDataLoaded();
}
