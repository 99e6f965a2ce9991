/*
 * Results of loading a tenant's device items and of saving them; a failure carries a code and a
 * message.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.familymember.bean.TenantItem;

import java.util.ArrayList;

public interface ITenantView {
    void getTenantDeviceListSuccess(ArrayList<TenantItem> items);

    void getTenantDeviceListFailed(String errorCode, String errorMessage);

    void onSaveSuccess(boolean status);

    void onSaveFailed(String msg);
}
