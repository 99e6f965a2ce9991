/*
 * File-based MQTT persistence that passes the parent the client ID's MD5 digest in Base64 instead
 * of the raw ID, so whatever the parent derives from the ID uses the digest.
 */
package com.tuya.iotfusion.mqtt;

import com.tuya.iotfusion.mqtt.clientv3.MqttPersistenceException;
import com.tuya.iotfusion.mqtt.clientv3.persist.MqttDefaultFilePersistence;
import com.tuya.smart.android.common.utils.MD5Util;

public class FusionFilePersistence extends MqttDefaultFilePersistence {
    public FusionFilePersistence(String directory) {
        super(directory);
    }
    @Override
    public void open(String clientId, String serverURI) throws MqttPersistenceException {
        super.open(MD5Util.md5AsBase64(clientId), serverURI);
    }
}
