/*
 * Saves a home's address and coordinates through the fusion SDK and posts WHAT_SAVE_ADDRESS_SUC or
 * WHAT_SAVE_ADDRESS_FAIL through BaseModel.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.sdk.api.IResultCallback;

public class MapModel extends BaseModel implements IMapModel {
    public static final int WHAT_SAVE_ADDRESS_SUC = 1;
    public static final int WHAT_SAVE_ADDRESS_FAIL = 2;
    public MapModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void saveAddress(final FamilyBean familyBean, String address, final double lat, final double lon) {
        // The family name from familyBean is sent again so it stays unchanged. updateHome takes
        // lon before lat, the reverse of this method's parameters.
        FusionSdk.newFusionHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(), lon, lat, address, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_SAVE_ADDRESS_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_SAVE_ADDRESS_SUC, new Object());
            }
        });
    }
}
