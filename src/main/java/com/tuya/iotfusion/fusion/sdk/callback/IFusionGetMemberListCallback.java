package com.tuya.iotfusion.fusion.sdk.callback;

import com.tuya.iotfusion.fusion.sdk.bean.FusionMemberBean;

import java.util.List;

/**
 * callback
 **/
public interface IFusionGetMemberListCallback {

    /**
     * 获取失败
     */
    void onError(String code, String error);

    /**
     * 获取成功
     */
    void onSuccess(List<FusionMemberBean> home);

}
