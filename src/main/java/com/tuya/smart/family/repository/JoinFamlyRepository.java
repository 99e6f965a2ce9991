/*
 * Sends an invitation code to the fusion home manager and turns its asynchronous answer into a
 * single JoinFamilyResultBean set on a SingleLiveEvent.
 */
package com.tuya.smart.family.repository;

import android.content.Context;

import com.tuya.iotfusion.api.home.JoinHomeCodeRespBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.family.bean.JoinFamilyResultBean;
import com.tuya.smart.family.vmlib.SingleLiveEvent;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

/**
 * Joins a home with the invitation code the user typed and reports the outcome to the observer.
 */
public class JoinFamlyRepository {
    public void addFamilyByCode(Context context, String code, final SingleLiveEvent<JoinFamilyResultBean> observer) {
        FusionSdk.getHomeManagerInstance().joinHomeByInviteCode(code, new ITuyaDataCallback<JoinHomeCodeRespBean>() {
            @Override
            public void onSuccess(JoinHomeCodeRespBean result) {
                // A null result counts as failure, and success needs the response's own result
                // flag. For example, a response with result false still comes through here, as ok
                // false with null error fields.
                boolean ok = result != null && result.isResult();
                observer.setValue(new JoinFamilyResultBean(ok, result != null && result.isCommunity(), null, null));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Errors report community as false and pass on the SDK's error code and message.
                observer.setValue(new JoinFamilyResultBean(false, false, errorCode, errorMessage));
            }
        });
    }
}
