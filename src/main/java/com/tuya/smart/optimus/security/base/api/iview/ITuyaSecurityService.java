/*
 * Mixes asynchronous calls answered through ITuyaResultCallback with four getters that return
 * strings at once.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceConfigBean;
import com.tuya.smart.optimus.security.base.api.bean.service.ServiceDealerBean;

/** The security SDK's service part (TuyaSecurityService implements it). */
public interface ITuyaSecurityService {
    void getServiceConfigWithHandler(ITuyaResultCallback<ServiceConfigBean> callback);

    void bindServiceWithCode(String serviceCode, ITuyaResultCallback<Boolean> callback);

    /**
     * These four getters are synchronous. Dealer id and channel id match fields of
     * ServiceDealerBean, and the two URL getters match the fields of ServiceConfigBean.
     */
    String getServiceInfoDealerId();

    String getServiceInfoChannelId();

    String getServiceConfigHelpCenterUrl();

    String getServiceConfigServiceUrl();

    void getServiceInfoWithHandler(ITuyaResultCallback<ServiceDealerBean> callback);

    void onDestroy();
}
