/*
 * Adapts DevicesRepository callbacks to SearchDevicesInteractor listener types. Each result is
 * passed through unchanged, or dropped when the caller gave a null listener.
 */
package com.tuya.smart.activator.device.list.search.presenter;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;
import com.tuya.smart.activator.device.list.search.interactors.DevicesRepository;
import com.tuya.smart.activator.device.list.search.interactors.SearchDevicesInteractor;

public class SearchDevicesInteractorImpl implements SearchDevicesInteractor {
    /**
     * Supplied by the constructor and used for every request. SearchDevicesPresenter passes a new
     * DevicesRepositoryImpl.
     */
    public final DevicesRepository mDevicesRepository;

    public SearchDevicesInteractorImpl(DevicesRepository devicesRepository) {
        mDevicesRepository = devicesRepository;
    }

    @Override
    public void getDevicesByKeyword(String keyword, int pageNo, int pageSize, final GetDevicesListListener getDevicesListListener) {
        // With DevicesRepositoryImpl, the page arrives on the main thread and is never null. A
        // failure carries no reason.
        mDevicesRepository.getNetDevicesByKeyword(keyword, pageNo, pageSize, new DevicesRepository.GetDevicesListCallback() {
            @Override
            public void onGetDevicesFailure() {
                if (null != getDevicesListListener) {
                    getDevicesListListener.onGetDevicesListFaulure();
                }

            }

            @Override
            public void onGetDevicesSuccess(PageDevicesBean pageDevicesBean) {

                if (null != getDevicesListListener) {
                    getDevicesListListener.onGetDevicesListSuccess(pageDevicesBean);
                }
            }
        });

    }

    @Override
    public void isSupportSearch(final SupportSearchCallback supportSearchCallback) {
        // DevicesRepositoryImpl already maps a failed check to false, so the listener only ever
        // receives a boolean.
        mDevicesRepository.getIsSupportSearch(new DevicesRepository.SupportSearchCallback() {
            @Override
            public void isSupport(boolean isSupportSearch) {
                if (supportSearchCallback != null) {
                    supportSearchCallback.supportSearch(isSupportSearch);
                }
            }
        });

    }
}
