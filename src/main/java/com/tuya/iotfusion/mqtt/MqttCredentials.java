/*
 * Supplies MQTT login data from an IMqttConfigProvider: the uid as username, the lowercase MD5 of
 * the provider's MQTT secret as password, and an inbound topic built by appending the uid. With a
 * null provider, all three getters return empty strings.
 */
package com.tuya.iotfusion.mqtt;

import com.tuya.iotfusion.mqtt.api.IMqttConfigProvider;
import com.tuya.iotfusion.mqtt.manager.api.IMqttCertificationInfo;
import com.tuya.smart.android.common.utils.MD5;

public class MqttCredentials implements IMqttCertificationInfo {
    public final IMqttConfigProvider provider;

    public MqttCredentials(IMqttConfigProvider provider) {
        this.provider = provider;
    }

    @Override
    public String getUsername() {
        return provider != null ? provider.getUid() : "";
    }

    @Override
    public String getPassword() {
        return provider != null ? MD5.md5(provider.getMqttSecret()).toLowerCase() : "";
    }

    @Override
    public String getUserTopic() {
        return provider != null ? "smart/iot/user/in/" + provider.getUid() : "";
    }
}
