/*
 * Plugin contract that exposes a third-party account object to callers.
 */
package com.tuya.iotfusion.api.plugin;

import com.tuya.iotfusion.api.third.IFusionThirdAccount;

public interface IFusionThirdPlugin {

    IFusionThirdAccount getFusionThirdAccount();

}
