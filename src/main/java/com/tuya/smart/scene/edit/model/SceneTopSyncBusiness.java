package com.tuya.smart.scene.edit.model;

import com.tuya.smart.android.network.Business;

/**
 * Empty subclass; every behavior comes from Business.
 */
public class SceneTopSyncBusiness extends Business {
}
