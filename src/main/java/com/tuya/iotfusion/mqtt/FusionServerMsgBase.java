/*
 * Base for incoming server messages: it keeps the parse builder that subclasses read the payload
 * bean, keys and filter from.
 */
package com.tuya.iotfusion.mqtt;

import com.tuya.iotfusion.mqtt.protocol.api.FusionServerMsgParseBuilder;
import com.tuya.iotfusion.mqtt.protocol.api.FusionServerMsgParseCallback;

public abstract class FusionServerMsgBase {
    public final FusionServerMsgParseBuilder parseBuilder;
    public abstract void parse(FusionServerMsgParseCallback callback);

    public FusionServerMsgBase(FusionServerMsgParseBuilder command) {
        this.parseBuilder = command;
    }
}
