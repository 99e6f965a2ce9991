package com.tuya.smart.activator.auto.ui.mesh.view;

import android.content.Intent;

import com.syteno.stencil.base.fragment.BaseFragment;

/** The add-mesh-gateway dialog as AddMeshGwDialogPresenter drives it: its steps, then the result. */
public interface IAddMeshGwDeviceDialogView {
    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void finishActivity(Intent result, boolean success);
}
