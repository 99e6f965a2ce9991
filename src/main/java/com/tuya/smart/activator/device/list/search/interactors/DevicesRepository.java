package com.tuya.smart.activator.device.list.search.interactors;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;

/**
 * Where the product search reads from: whether search serves the app's language, and a page of the
 * products matching a keyword.
 */
public interface DevicesRepository {
    void getIsSupportSearch(SupportSearchCallback supportSearchCallback);

    void getNetDevicesByKeyword(String keyword, int pageNo, int pageSize, GetDevicesListCallback getDevicesListCallback);

    interface SupportSearchCallback {
        void isSupport(boolean isSupportSearch);
    }

    interface GetDevicesListCallback {
        void onGetDevicesSuccess(PageDevicesBean pageDevicesBean);

        void onGetDevicesFailure();
    }
}
