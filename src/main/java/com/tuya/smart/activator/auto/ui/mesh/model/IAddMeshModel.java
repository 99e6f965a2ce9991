package com.tuya.smart.activator.auto.ui.mesh.model;

import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/** Adding found mesh devices to the home's mesh: bluetooth check, the mesh (found or made), the add and its progress. */
public interface IAddMeshModel {
    int checkBluetooth();

    void createMesh(String meshName);

    void queryAndCreateMeshList(String defaultName);

    void addMeshDevice(BlueMeshBean bean);

    int getConfigProgress();

    ArrayList<DeviceBean> getAddDevice();
}
