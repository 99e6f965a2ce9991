// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaMqttPlugin (not in the first commit): the SDK's MQTT plugin.
package com.tuya.smart.interior.api;

public interface ITuyaMqttPlugin {
    ITuyaMqttServer getMqttServerInstance();
}
