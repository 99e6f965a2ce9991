/*
 * Connects a search view to the keyword search and the search-support check. It builds its own
 * DevicesRepositoryImpl and SearchDevicesInteractorImpl and forwards each result straight to the
 * view. It inherits the device-choice report from DeviceChoosePresenter.
 */
package com.tuya.smart.activator.device.list.search.presenter;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;
import com.tuya.smart.activator.device.list.search.interactors.DevicesRepository;
import com.tuya.smart.activator.device.list.search.interactors.SearchDevicesInteractor;
import com.tuya.smart.activator.device.list.search.view.ISearchDevicesView;

public class SearchDevicesPresenter extends DeviceChoosePresenter {
    public final SearchDevicesInteractor mSearchDevicesInteractor;
    /**
     * Not null-checked before use, so a null view fails with a NullPointerException only when a
     * result arrives.
     */
    public final ISearchDevicesView mISearchDevicesView;

    public SearchDevicesPresenter(ISearchDevicesView searchDevicesView) {

        DevicesRepository devicesRepository = new DevicesRepositoryImpl();
        mSearchDevicesInteractor = new SearchDevicesInteractorImpl(devicesRepository);
        mISearchDevicesView = searchDevicesView;
    }

    /**
     * keyword, pageNo and pageSize reach the server unchanged, and results reach the view on the
     * main thread.
     */
    public void getDevicesByKeyword(String keyword, int pageNo, int pageSize) {
        mSearchDevicesInteractor.getDevicesByKeyword(keyword, pageNo, pageSize, new SearchDevicesInteractor.GetDevicesListListener() {
            @Override
            public void onGetDevicesListFaulure() {
                mISearchDevicesView.onGetDevicesFailure();
            }

            @Override
            public void onGetDevicesListSuccess(PageDevicesBean pageDevicesBean) {
                mISearchDevicesView.onGetDevicesSuccess(pageDevicesBean);
            }
        });
    }

    /**
     * A failed check reaches the view as false.
     */
    public void isSupportSearch() {
        mSearchDevicesInteractor.isSupportSearch(new SearchDevicesInteractor.SupportSearchCallback() {
            @Override
            public void supportSearch(boolean isSupportSearch) {
                mISearchDevicesView.isSupportSearch(isSupportSearch);
            }
        });

    }
}
