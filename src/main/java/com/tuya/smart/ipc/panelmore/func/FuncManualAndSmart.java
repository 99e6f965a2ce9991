/*
 * Marks the scene-and-automation entry as available only when SceneHelper, obtained with the
 * app-wide context, reports scene support, and otherwise relies on DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.camera.ui.R;

import unnamed.SceneHelper;

public class FuncManualAndSmart extends DevFunc {
    public FuncManualAndSmart(int _identity) {
        super(_identity);
    }

    @Override
    public boolean isSupport() {
        return SceneHelper.getInstance(AppUtils.getContext()).isSupportScene();
    }

    @Override
    public int getNameResId() {
        return R.string.ty_scene_and_automation;
    }
}
