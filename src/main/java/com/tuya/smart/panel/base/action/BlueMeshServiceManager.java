package com.tuya.smart.panel.base.action;

import android.app.Activity;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;

/**
 * The mesh module's React Native panel presenter, through BlueMeshService.
 */
public final class BlueMeshServiceManager {

    /** Null when no BlueMeshService is registered. */
    public static TYRCTPanelPresenter getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (service != null) {
            return (TYRCTPanelPresenter) service.getTYRCTMeshPanelPresenter(activity, devId);
        }
        return null;
    }
}
