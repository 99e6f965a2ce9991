/*
 * Exposes arming-mode settings, covering delay rules and per-mode device lists, by forwarding each
 * call to one TuyaSecurityModeSettingModel with the current home id first. It uses a holder
 * singleton: newInstance stores the home id on the one shared object. The last id set therefore
 * applies to every caller.
 */
package com.tuya.smart.optimus.security.base.sdk.impl;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayDateBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.DelayTimeBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.SaveModeSettingBean;
import com.tuya.smart.optimus.security.base.api.iview.ITuyaSecurityModeSetting;
import com.tuya.smart.optimus.security.base.sdk.model.TuyaSecurityModeSettingModel;

import java.util.ArrayList;

/**
 *
 * 1 第3方布防设置, 布防延时设置
 * 2 第1方布防设置, 布防延时设置
 */
public class TuyaSecurityModeSetting implements ITuyaSecurityModeSetting {
    /**
     * Starts at 0 and changes only through newInstance. A null Long passed there fails when it is
     * unboxed.
     */
    public long mHomeId = 0;
    public TuyaSecurityModeSettingModel model;

    private TuyaSecurityModeSetting() {
        model = new TuyaSecurityModeSettingModel();
    }

    private void setHomeId(Long mHomeId) {
        this.mHomeId = mHomeId;
    }

    public static class TuyaSecurityModeSettingHolder {
        public static TuyaSecurityModeSetting protectHelp = new TuyaSecurityModeSetting();
    }

    public static TuyaSecurityModeSetting newInstance(Long mHomeId) {
        TuyaSecurityModeSettingHolder.protectHelp.setHomeId(mHomeId);
        return TuyaSecurityModeSettingHolder.protectHelp;
    }


    @Override
    public void getAllModeDelayRuleWithHomeId(ITuyaResultCallback<ArrayList<DelayDateBean>> callback) {
        model.getAllModeDelayRuleWithHomeId(mHomeId, callback);
    }

    @Override
    public void saveDelayTimeWithDelayRule(String delayRuleId, int delayIn, int delayOut, ITuyaResultCallback<Boolean> callback) {
        // delayIn and delayOut are passed as given, with no range check here.
        model.saveDelayTimeWithDelayRule(mHomeId, delayRuleId, delayIn, delayOut, callback);
    }

    @Override
    public void getDelayTimeWithMode(String mode, ITuyaResultCallback<DelayTimeBean> callback) {
        // The mode string selects which mode's delay time is fetched, and in
        // getDeviceListWithMode, which device list. It is not validated here.
        model.getDelayTimeWithMode(mHomeId, mode, callback);
    }

    @Override
    public void getDeviceListWithMode(String mode, ITuyaResultCallback<ArrayList<ModeSettingDeviceBean>> callback) {
        model.getDeviceListWithMode(mHomeId, mode, callback);
    }

    @Override
    public void saveDeviceListWithMode(String mode, ArrayList<SaveModeSettingBean> saveData, ITuyaResultCallback<Boolean> callback) {
        model.saveDeviceListWithMode(mHomeId, mode, saveData, callback);
    }

}
