/*
 * Interface for building network modules by URI scheme: an implementation lists its supported
 * schemes, rejects an unusable URI with IllegalArgumentException, and creates a NetworkModule from
 * a URI, connect options and client id.
 */
package com.tuya.iotfusion.mqtt.clientv3.spi;

import com.tuya.iotfusion.mqtt.clientv3.MqttConnectOptions;
import com.tuya.iotfusion.mqtt.clientv3.MqttException;
import com.tuya.iotfusion.mqtt.clientv3.internal.NetworkModule;

import java.net.URI;
import java.util.Set;

public interface NetworkModuleFactory {
    NetworkModule createNetworkModule(URI serverURI, MqttConnectOptions options, String clientId) throws MqttException;

    Set<String> getSupportedUriSchemes();

    void validateURI(URI uri) throws IllegalArgumentException;
}
