/*
 * Forwards requests for a device's guide to DevPanelMoreBusiness and keeps no state of its own, so
 * onDestroy has nothing to release.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.usecase.panelmore.business.DevPanelMoreBusiness;

public class DevPanelMoreModel extends BaseModel {
    public DevPanelMoreBusiness devPanelMoreBusiness = new DevPanelMoreBusiness();

    public DevPanelMoreModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * The listener receives the business layer's answer unchanged.
     */
    public void getDeviceGuide(String devId, Business.ResultListener<String> listener) {
        devPanelMoreBusiness.getDeviceGuide(devId,listener);
    }
}
