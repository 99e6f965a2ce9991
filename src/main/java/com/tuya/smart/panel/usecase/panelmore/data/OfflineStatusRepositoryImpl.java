/*
 * Answers three offline-reminder questions over BasePanelMoreBusiness, reducing each reply to a
 * Boolean. isSupport and status never call the listener's onFailure: a refused request is reported
 * as a success carrying false. update hands the caller's listener straight to the business call,
 * so its failures do reach onFailure. onDestory hands the end of the page's life on to the
 * business object.
 */
package com.tuya.smart.panel.usecase.panelmore.data;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.usecase.panelmore.bean.IsSupportOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.bean.OffLineStatusBean;
import com.tuya.smart.panel.usecase.panelmore.business.BasePanelMoreBusiness;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.OfflineStatusRepository;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * The offline reminder's cloud requests. A request the cloud refuses counts as "no".
 */
public class OfflineStatusRepositoryImpl implements OfflineStatusRepository {

    public final BasePanelMoreBusiness mBusiness = new BasePanelMoreBusiness();

    public void isSupport(String devId, final Business.ResultListener<Boolean> listener) {
        // The product id comes from the SDK's cached device; if the device is not cached, null is
        // sent as the product id.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mBusiness.getIsSupportOffLine(bean == null ? null : bean.getProductId(), new Business.ResultListener<IsSupportOffLineBean>() {
            @Override
            public void onFailure(BusinessResponse response, IsSupportOffLineBean result, String apiName) {
                listener.onSuccess(response, false, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, IsSupportOffLineBean result, String apiName) {
                // Any non-null bean counts as support; its contents are not read.
                listener.onSuccess(response, result != null, apiName);
            }
        });
    }

    public void status(String devId, final Business.ResultListener<Boolean> listener) {
        mBusiness.getOffLineWarnStatus(devId, new Business.ResultListener<ArrayList<OffLineStatusBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<OffLineStatusBean> result, String apiName) {
                listener.onSuccess(response, false, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<OffLineStatusBean> result, String apiName) {
                // On when the cloud lists at least one entry; a null or empty list counts as off.
                listener.onSuccess(response, result != null && !result.isEmpty(), apiName);
            }
        });
    }

    public void update(String devId, boolean enable, Business.ResultListener<Boolean> listener) {
        // Here the business call reports both success and failure to the caller's listener
        // directly.
        mBusiness.uploadOffLineWarnStatus(devId, enable, listener);
    }

    @Override
    public void onDestory() {
        mBusiness.onDestroy();
    }
}
