/*
 * Drives a Wi-Fi device's firmware upgrade through one SDK OTA instance, created in the
 * constructor and destroyed in onDestroy. init registers the OTA listener, which turns SDK
 * success, failure and progress events into onStatusChanged calls on the presenter. startOTA
 * reports OTA_START before asking the SDK to start, and checkOTAInfo passes the module list to an
 * IUpdateInfoParse. Cancel results go through the base model's resultSuccess/resultError instead
 * of onStatusChanged. Progress queries and the automatic upgrade switch use the shared
 * OTABusiness.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.presenter.OTAPresenter;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.List;

/**
 * Firmware upgrade of a Wi-Fi device through the SDK's OTA: the device's modules, the upgrade and
 * its progress (reported to the presenter as OTA_START / OTA_PROGRESS / OTA_SUCCESS /
 * OTA_FAILED), cancelling a wait for wake-up, and the device's automatic upgrade switch.
 */
public class OTANormalModel extends OTABaseModel {
    public final String mDevId;
    public final IOTAView.IOTAControlModel mControl;
    public ITuyaOta mOta;

    public OTANormalModel(Context context, SafeHandler handler, String devId, IOTAView.IOTAControlModel control) {
        super(context, handler);
        mDevId = devId;
        mControl = control;
        // The same object is kept in both mControl and mModel.
        mModel = control;
        // Owned by this model for its whole life; released in onDestroy after the business.
        mOta = TuyaHomeSdk.newOTAInstance(devId);
    }

    @Override
    public void initListener() {
        // Until this runs (init calls it), the SDK's upgrade events have no listener here and
        // nothing reaches the presenter.
        mOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int otaType) {
                mControl.onStatusChanged(OTAPresenter.OTA_SUCCESS, otaType, mDevId, null);
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                // The failure code and message are wrapped in a Result as the data; success passes
                // null and progress the boxed percent.
                mControl.onStatusChanged(OTAPresenter.OTA_FAILED, otaType, mDevId, new Result(code, error));
            }

            @Override
            public void onProgress(int otaType, int progress) {
                mControl.onStatusChanged(OTAPresenter.OTA_PROGRESS, otaType, mDevId, progress);
            }
        });
    }

    @Override
    public void checkOTAInfo(final IUpdateInfoParse parse) {
        mOta.getOtaInfo(new ITuyaDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> result) {
                parse.onReceivedInfo(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                parse.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void startOTA() {
        // Reported before the SDK call, with otaType -1 because no module has reported yet, so the
        // presenter sees start before any progress.
        mControl.onStatusChanged(OTAPresenter.OTA_START, -1, mDevId, null);
        mOta.startOta();
    }

    public void cancelFirmwareUpgrade(int otaType) {
        // The outcome goes to the handler as OTA_CANCEL_SUCCESS or OTA_CANCEL_FAILED through the
        // base model, not to mControl.
        mOta.cancelOta(otaType, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(OTAPresenter.OTA_CANCEL_FAILED, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(OTAPresenter.OTA_CANCEL_SUCCESS);
            }
        });
    }

    public void queryOTAProgress(String devId, int otaType, final ITuyaResultCallback<OTAProgressBean> callback) {
        // Failure passes the response's error code and message; success passes the bean as
        // received.
        mOTABusiness.queryOtaProgress(devId, otaType, new Business.ResultListener<OTAProgressBean>() {
            @Override
            public void onFailure(BusinessResponse response, OTAProgressBean bean, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, OTAProgressBean bean, String apiName) {
                callback.onSuccess(bean);
            }
        });
    }

    public void getAutoUpgradeState(final ITuyaDataCallback<Integer> callback) {
        ApiParams params = new ApiParams("tuya.m.device.auto.upgrade.get", "1.0");
        params.putPostData("devId", mDevId);
        // Needs a logged-in session, like the switch request below.
        params.setSessionRequire(true);
        mOTABusiness.asyncRequest(params, Integer.class, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse response, Integer value, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Integer value, String apiName) {
                // A null value is reported as 0.
                callback.onSuccess(value == null ? 0 : value);
            }
        });
    }

    public void switchAutoUpgradeState(int status, final IResultCallback callback) {
        ApiParams params = new ApiParams("tuya.m.device.auto.upgrade.switch", "1.0");
        params.putPostData("devId", mDevId);
        // The status value is sent exactly as given; the caller chooses its encoding.
        params.putPostData("status", status);
        params.setSessionRequire(true);
        mOTABusiness.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean value, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean value, String apiName) {
                // Success is reported without reading the returned Boolean.
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The shared business is released first, then the OTA instance.
        super.onDestroy();
        mOta.onDestroy();
    }

    /** The presenter the model reports to (the same as mControl; the mesh model's name for it). */
    public IOTAView.IOTAControlModel mModel;

    /** Starts listening to the device's upgrade. */
    public void init() {
        initListener();
    }
}
