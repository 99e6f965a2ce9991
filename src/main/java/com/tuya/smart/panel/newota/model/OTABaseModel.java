/*
 * Base model for firmware upgrades. Subclasses must supply the listener setup, the info check and
 * the start. The base holds one OTABusiness shared with subclasses and releases it in onDestroy.
 * queryRssiSupport turns the business listener into an ITuyaResultCallback.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.newota.bean.RssiSupportBean;
import com.tuya.smart.panel.newota.business.OTABusiness;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;

/**
 * A firmware upgrade: what the device has, starting it, and the signal check before it.
 */
public abstract class OTABaseModel extends BaseModel {
    /**
     * Shared with subclasses for their own cloud requests; released in this class's onDestroy, so
     * subclasses must call super.onDestroy.
     */
    public final OTABusiness mOTABusiness = new OTABusiness();

    public OTABaseModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public abstract void initListener();

    public abstract void checkOTAInfo(IUpdateInfoParse parse);

    public abstract void startOTA();

    public void queryRssiSupport(String devId, final ITuyaResultCallback<RssiSupportBean> callback) {
        mOTABusiness.queryRssiSupport(devId, new Business.ResultListener<RssiSupportBean>() {
            @Override
            public void onFailure(BusinessResponse response, RssiSupportBean bean, String apiName) {
                // On failure the bean is ignored, and only the response's error code and message
                // reach the callback.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, RssiSupportBean bean, String apiName) {
                callback.onSuccess(bean);
            }
        });
    }

    @Override
    public void onDestroy() {
        mOTABusiness.onDestroy();
    }
}
