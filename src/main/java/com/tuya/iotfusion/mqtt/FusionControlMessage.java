/*
 * Base for outgoing control messages: it copies the builder's topic, data, pv, IV, key, protocol
 * and timestamp into public fields, which subclasses read in encode.
 */
package com.tuya.iotfusion.mqtt;

import com.tuya.iotfusion.mqtt.protocol.api.FusionControlParseBuilder;
import com.tuya.iotfusion.mqtt.protocol.api.IFusionControlParseCallback;

public abstract class FusionControlMessage {
    public int protocol;
    public Object data;
    public long timestamp;
    public String protocolVersion;
    public String topicId;
    public String initVector;
    public String secretKey;

    public abstract void encode(IFusionControlParseCallback controlCallback);

    /**
     * Values are read once here, so later changes to the builder are not seen; data is the same
     * object reference the builder returned.
     */
    public FusionControlMessage(FusionControlParseBuilder command) {
        this.topicId = command.getTopicId();
        this.data = command.getData();
        this.protocolVersion = command.getPv();
        this.initVector = command.getIv();
        this.secretKey = command.getKey();
        this.protocol = command.getProtocol();
        this.timestamp = command.getT();
    }
}
