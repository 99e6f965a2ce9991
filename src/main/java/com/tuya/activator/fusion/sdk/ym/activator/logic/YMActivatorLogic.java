/*
 * Supplies the "ym" channel id to the shared activator logic interface. It returns false from each
 * of its four boolean hooks, whatever the state of the page.
 */
package com.tuya.activator.fusion.sdk.ym.activator.logic;

import com.tuya.activator.fusion.sdk.api.activator.IActivatorLogic;
import com.tuya.activator.fusion.sdk.ym.constant.YMConstants;

public class YMActivatorLogic implements IActivatorLogic {
    @Override
    public String getChannel() {
        // This is the same value that YMJSInterface reports as its biz type.
        return YMConstants.CHANNEL;
    }

    @Override
    public boolean onClickDeviceType() {
        return false;
    }

    @Override
    public boolean onClickNextOnWifiChoosePage() {
        return false;
    }

    @Override
    public boolean onClickNextOnDevResetPage() {
        return false;
    }

    @Override
    public boolean activatorAPMode() {
        return false;
    }
}
