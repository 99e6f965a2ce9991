package com.tuya.smart.homepage.energy.management.api.business;

import com.tuya.smart.sdk.bean.ProductBean;

/**
 * The product (panel info) of a home's energy-management entrance.
 */
public interface EnergyManagementPanelInfoResultListener {
    void onSuccess(ProductBean productBean);

    void onError(String errorCode, String errorMessage);
}
