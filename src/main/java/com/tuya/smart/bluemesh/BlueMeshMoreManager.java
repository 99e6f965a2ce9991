/*
 * Builds the device and group "more" presenters and acts on mesh nodes and groups through the home
 * SDK. Both node operations find their node with findNode, which scans the current home's devices,
 * and report DEVICE_NOT_FOUND when nothing matches. unBindMeshSubDevice passes the callback on to
 * the SDK, while queryMeshDeviceInfo answers it directly.
 */
package com.tuya.smart.bluemesh;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.tuya.smart.bluemesh.presenter.MeshGroupPanelMorePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

/**
 * The mesh module's "more" pages (MeshDevPanelMorePresenter, MeshGroupPanelMorePresenter) and
 * its actions on mesh nodes and groups.
 */
public class BlueMeshMoreManager implements IBlueMeshMoreManager {

    @Override
    public Object getMeshMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        return new MeshDevPanelMorePresenter(context, intent, view);
    }

    @Override
    public Object getMeshGroupPanelPresenter(Context context, Intent intent, IPanelMoreView view) {
        return new MeshGroupPanelMorePresenter(context, intent, view);
    }

    @Override
    public void dismissMeshGroup(GroupBean groupBean, IResultCallback callback) {
        // A group whose mesh id is known to the SIG mesh instance is dismissed through the SIG
        // mesh API; any other group goes through the classic bluetooth mesh API.
        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
            TuyaHomeSdk.newSigMeshGroupInstance(groupBean.getId()).dismissGroup(callback);
        } else {
            TuyaHomeSdk.newBlueMeshGroupInstance(groupBean.getId()).dismissGroup(callback);
        }
    }

    @Override
    public void unBindMeshSubDevice(String uuId, String nodeId, IResultCallback callback) {
        DeviceBean bean = findNode(uuId, nodeId);
        if (bean == null) {
            callback.onError("DEVICE_NOT_FOUND", "no mesh node " + uuId + " " + nodeId);
            return;
        }
        // Removal uses the node's own mesh id and device id, so the answer to the callback comes
        // from the SDK.
        TuyaHomeSdk.newBlueMeshDeviceInstance(bean.getMeshId()).removeMeshSubDev(bean.getDevId(), callback);
    }

    @Override
    public void queryMeshDeviceInfo(String uuId, String nodeId, ArrayList<Object> panelMoreList, IResultCallback callback) {
        DeviceBean bean = findNode(uuId, nodeId);
        if (bean == null) {
            callback.onError("DEVICE_NOT_FOUND", "no mesh node " + uuId + " " + nodeId);
            return;
        }
        // The caller's list serves as the output: the found bean is appended, and onSuccess then
        // tells the caller the list is filled.
        panelMoreList.add(bean);
        callback.onSuccess();
    }

    /** The current home's mesh node with this uuid (or, without one, this node id). */
    private static DeviceBean findNode(String uuId, String nodeId) {
        // Without the family service there is no current home, so no node can be found.
        AbsFamilyService family = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (family == null) {
            return null;
        }
        for (DeviceBean bean : TuyaHomeSdk.getDataInstance().getHomeDeviceList(family.getCurrentHomeId())) {
            // An empty uuid switches the match to the node id: uuid "" with node id "01" matches a
            // bean whose node id is "01". Beans with an empty mesh id are skipped, so devices
            // outside a mesh never match.
            boolean sameNode = TextUtils.isEmpty(uuId) ? TextUtils.equals(nodeId, bean.getNodeId()) : TextUtils.equals(uuId, bean.getUuid());
            if (sameNode && !TextUtils.isEmpty(bean.getMeshId())) {
                return bean;
            }
        }
        return null;
    }
}
