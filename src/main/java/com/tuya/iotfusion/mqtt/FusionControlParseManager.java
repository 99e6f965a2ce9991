/*
 * Entry point for encoding a control command: it picks an encoder by protocol version and hands
 * the caller's callback to it.
 */
package com.tuya.iotfusion.mqtt;

import com.tuya.iotfusion.mqtt.protocol.api.FusionControlParseBuilder;
import com.tuya.iotfusion.mqtt.protocol.api.IFusionControlParseCallback;
import com.tuya.iotfusion.mqtt.protocol.api.IFusionControlParseManager;
import com.tuya.smart.android.common.utils.TuyaUtil;

public class FusionControlParseManager implements IFusionControlParseManager {
    public final FusionControlParseBuilder controlBuilder;

    public FusionControlParseManager(FusionControlParseBuilder command) {
        controlBuilder = command;
    }

    @Override
    public void parseControl(IFusionControlParseCallback controlCallback) {
        // Only a pv accepted as 1.0 is encoded; for any other pv the method returns without
        // calling the callback.
        if (TuyaUtil.checkPvVersion(controlBuilder.getPv(), 1.0f)) {
            new FusionControlEncoder1_0(controlBuilder).encode(controlCallback);
        }
    }
}
