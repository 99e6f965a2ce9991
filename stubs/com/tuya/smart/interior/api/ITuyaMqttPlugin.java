// Stand-in for the cloud SDK type com.tuya.smart.interior.api.ITuyaMqttPlugin (not in the first commit); called members only.
package com.tuya.smart.interior.api;

public interface ITuyaMqttPlugin {
}
