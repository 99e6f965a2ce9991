package com.tuya.smart.mesh;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

/**
 * The mesh module's "more" actions on mesh devices and groups.
 */
public interface IBlueMeshMoreManager {
    void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);

    /** The "more" page presenter (a PanelMorePresenter) of a mesh sub-device. */
    Object getMeshMorePresenter(Context context, Intent intent, IPanelMoreView view);

    /** The "more" page presenter (a PanelMorePresenter) of a mesh group. */
    Object getMeshGroupPanelPresenter(Context context, Intent intent, IPanelMoreView view);

    /** Removes the mesh node with this uuid / node id from its mesh. */
    void unBindMeshSubDevice(String uuId, String nodeId, IResultCallback callback);

    /** Adds what the phone knows of the mesh node with this uuid / node id to the list. */
    void queryMeshDeviceInfo(String uuId, String nodeId, ArrayList<Object> panelMoreList, IResultCallback callback);
}
