/*
 * Receives scene update payloads as raw strings once registered on the manager.
 */
package com.tuya.iotfusion.api.scene;

public interface ISceneUpdateMqttListener {
    void onSceneUpdate(String data);
}
