/*
 * Reads and saves per-mode delays and per-mode device selections through asynchronous calls
 * answered by ITuyaResultCallback.
 */
package com.tuya.smart.optimus.security.base.api.iview;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.SaveModeSettingBean;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityModeSettingModel;
import java.util.ArrayList;

/**
 * The security SDK's modesetting part for one home, as TuyaSecurityModeSetting answers it.
 */
public interface ITuyaSecurityModeSetting {

    void getAllModeDelayRuleWithHomeId(ITuyaResultCallback<ArrayList<DelayDateBean>> callback);

    /**
     * Keyed by a delay rule id rather than by a mode, with both delays given as ints.
     */
    void saveDelayTimeWithDelayRule(String delayRuleId, int delayIn, int delayOut, ITuyaResultCallback<Boolean> callback);

    void getDelayTimeWithMode(String mode, ITuyaResultCallback<DelayTimeBean> callback);

    void getDeviceListWithMode(String mode, ITuyaResultCallback<ArrayList<ModeSettingDeviceBean>> callback);

    /**
     * SaveModeSettingBean carries only a device id and a selected flag, the two fields it shares
     * with ModeSettingDeviceBean.
     */
    void saveDeviceListWithMode(String mode, ArrayList<SaveModeSettingBean> saveData, ITuyaResultCallback<Boolean> callback);

}
