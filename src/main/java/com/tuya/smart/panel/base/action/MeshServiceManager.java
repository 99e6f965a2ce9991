/*
 * Reaches the Bluetooth mesh feature through the BlueMeshService looked up in MicroServiceManager.
 * The presenter getters cast what the service or its IBlueMeshMoreManager returns to this module's
 * RNPanelPresenter or PanelMorePresenter. They return null when the service is absent. The three
 * action methods instead report absence through their callback.
 */
package com.tuya.smart.panel.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

public final class MeshServiceManager {
    /**
     * Returns null when BlueMeshService is not registered; callers must check before using the
     * presenter.
     */
    public static RNPanelPresenter getMeshPanelPresenter(Activity activity, String meshId) {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (service != null) {
            return (RNPanelPresenter) service.getMeshPanelPresenter(activity, meshId);
        }
        return null;
    }

    /**
     * Group variant: the numeric groupId is passed along with meshId.
     */
    public static RNPanelPresenter getMeshGroupPanelPresenter(Activity activity, String meshId, long groupId) {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (service != null) {
            return (RNPanelPresenter) service.getMeshGroupPanelPresenter(activity, meshId, groupId);
        }
        return null;
    }

    /**
     * Shared lookup for the more-page helpers below; null when BlueMeshService is missing.
     */
    public static IBlueMeshMoreManager getBlueMeshMoreManager() {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        if (service != null) {
            return  service.getBlueMeshMoreManager();
        }
        return null;
    }
    public static PanelMorePresenter getMeshMorePresenter(Context activity, Intent intent, IPanelMoreView panelMoreView) {
        IBlueMeshMoreManager moreManager = getBlueMeshMoreManager();
        if (moreManager != null) {
            return (PanelMorePresenter) moreManager.getMeshMorePresenter(activity,intent,panelMoreView);
        }
        return null;
    }
    /**
     * Delegates to the manager's getMeshGroupPanelPresenter, the group counterpart of
     * getMeshMorePresenter.
     */
    public static PanelMorePresenter getMeshGroupMorePresenter(Context activity, Intent intent, IPanelMoreView panelMoreView) {
        IBlueMeshMoreManager moreManager = getBlueMeshMoreManager();
        if (moreManager != null) {
            return (PanelMorePresenter) moreManager.getMeshGroupPanelPresenter(activity,intent,panelMoreView);
        }
        return null;
    }
    /**
     * callback must be non-null: when the manager is missing it gets onError with an empty code
     * and the message "MeshMoreManager not find", so a null callback would throw
     * NullPointerException.
     */
    public static void unBindMeshSubDevice(String uuId, String nodeId, IResultCallback callback) {
        IBlueMeshMoreManager moreManager = getBlueMeshMoreManager();
        if (moreManager != null) {
            moreManager.unBindMeshSubDevice( uuId, nodeId,callback);
        }else {
            callback.onError("","MeshMoreManager not find");
        }

    }
    /**
     * panelMoreList is handed to the manager as is; the same missing-manager error path as
     * unBindMeshSubDevice applies.
     */
    public static void queryMeshDeviceInfo(String uuId, String nodeId, ArrayList<Object> panelMoreList, IResultCallback callback) {
        IBlueMeshMoreManager moreManager = getBlueMeshMoreManager();
        if (moreManager != null) {
            moreManager.queryMeshDeviceInfo( uuId, nodeId, panelMoreList,callback);
        }else {
            callback.onError("","MeshMoreManager not find");
        }
    }
    /**
     * Passes the group bean to the manager; with no manager the callback gets the same empty-code
     * error.
     */
    public static void dismissMeshGroup(GroupBean bean, IResultCallback callback) {
        IBlueMeshMoreManager moreManager = getBlueMeshMoreManager();
        if (moreManager != null) {
            moreManager.dismissMeshGroup(bean, callback);
        }else {
            callback.onError("","MeshMoreManager not find");
        }
    }
}
