package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Base of the old settings list's models: the camera, its data-point manager and its reports, as
 * the settings pages' base model (ipc.panelmore.model.BasePanelMoreModel) keeps them.
 */
public class BasePanelMoreModel extends com.tuya.smart.ipc.panelmore.model.BasePanelMoreModel {
    public BasePanelMoreModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }
}
