/*
 * Callbacks from the mesh add presenters to their page: new rows with a title, a busy flag, the
 * mesh-creation outcome and the final result intent.
 */
package com.tuya.smart.activator.auto.ui.mesh.view;

import android.content.Intent;

import com.tuya.smart.activator.auto.ui.mesh.bean.MeshAddDeviceBean;

import java.util.List;

/** The add-mesh-devices dialog as its presenter drives it. */
public interface IAddMeshDeviceDialogView {
    void updateView(List<MeshAddDeviceBean> list, String title);

    void openAnimationView(boolean open);

    void createMeshResult(boolean success);

    void finishActivity(Intent result, boolean allAdded);
}
