package com.tuya.smart.activator.device.list.search.interactors;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;

/**
 * The product search's use cases: a page of products for a keyword, and whether search is offered.
 */
public interface SearchDevicesInteractor {
    void getDevicesByKeyword(String keyword, int pageNo, int pageSize, GetDevicesListListener getDevicesListListener);

    void isSupportSearch(SupportSearchCallback supportSearchCallback);

    interface GetDevicesListListener {
        void onGetDevicesListSuccess(PageDevicesBean pageDevicesBean);

        void onGetDevicesListFaulure();
    }

    interface SupportSearchCallback {
        void supportSearch(boolean isSupportSearch);
    }
}
