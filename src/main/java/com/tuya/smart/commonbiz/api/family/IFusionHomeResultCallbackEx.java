/*
 * Adapts the fusion home callback so implementers supply a two-argument onSuccess; onSuccessEx
 * calls that first, then the single-argument onSuccess, which does nothing unless overridden.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;

public  abstract class IFusionHomeResultCallbackEx implements IFusionHomeResultCallback {

    public  void onSuccessEx(FusionHomeBean homeBean, boolean isSignIn) {
        onSuccess(homeBean, isSignIn);
        onSuccess(homeBean);
    }

    @Deprecated
    @Override
    public void onSuccess(FusionHomeBean homeBean) {

    }

    public abstract  void onSuccess(FusionHomeBean homeBean, boolean isSignIn);
}
