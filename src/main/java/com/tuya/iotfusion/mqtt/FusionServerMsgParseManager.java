/*
 * Entry point for an incoming MQTT message. It parses the JSON payload into a ResponseBean and
 * stores it on the builder. It picks the IV and key, or plain-text mode, from the topic prefix,
 * then runs the pv 1.0 handler.
 */
package com.tuya.iotfusion.mqtt;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.mqtt.protocol.api.FusionServerMsgParseBuilder;
import com.tuya.iotfusion.mqtt.protocol.api.FusionServerMsgParseCallback;
import com.tuya.iotfusion.mqtt.protocol.api.IFusionServerMsgParseManager;
import com.tuya.iotfusion.mqtt.protocol.bean.ResponseBean;
import com.tuya.smart.android.common.utils.TuyaUtil;

public class FusionServerMsgParseManager implements IFusionServerMsgParseManager {
    public static final String MANAGER_TAG = "FusionTuyaMessageManager";
    public final FusionServerMsgParseBuilder parseBuilder;

    public FusionServerMsgParseManager(FusionServerMsgParseBuilder command) {
        this.parseBuilder = command;
    }

    @Override
    public void parseMessage(FusionServerMsgParseCallback callback) {
        // An empty topic or a null payload ends the call without any callback.
        if (TextUtils.isEmpty(parseBuilder.getTopic())) {
            return;
        }
        if (parseBuilder.getPayload() != null) {
            ResponseBean bean = JSON.parseObject(parseBuilder.getPayload(), ResponseBean.class);
            // The bean is rejected when the JSON cannot be read or its own isInvalid check fails.
            if (bean == null || bean.isInvalid()) {
                callback.onError("12001", "ResponseBean is null or invalid");
                return;
            }
       
            parseBuilder.setPayloadBean(bean);
            // Clearing the payload after storing the bean means a second parseMessage call on the
            // same builder does nothing.
            parseBuilder.setPayload(null);
            String topic = parseBuilder.getTopic();

            if (topic.startsWith("smart/iot/device/in/")) {
                // For device topics the IV comes from the local key and the key from the secret
                // keys, both looked up by the full topic.
                parseBuilder.setIv(parseBuilder.getParamGetProxy().getLocalKey(topic));
                parseBuilder.setKey(parseBuilder.getParamGetProxy().getSecretKeys(topic));
            } else if (topic.startsWith("smart/iot/user/in/")) {
                String userSecret = parseBuilder.getParamGetProxy().getUserSecret();
                // For user topics both values are cut from one user secret; on a null result the
                // builder keeps its previous IV and key.
                String[] ivKey = FusionCryptoUtil.splitIvAndKey(userSecret);
                if (ivKey != null) {
                    parseBuilder.setIv(ivKey[0]);
                    parseBuilder.setKey(ivKey[1]);

                }
            } else if (topic.startsWith("smart/iot/home/in/")) {
                // Home topics need no keys; any other prefix sets neither keys nor this flag, so
                // the handler reports an empty IV or key.
                parseBuilder.setTt(true);
            }

            // Messages whose pv is not accepted as 1.0 are dropped without calling the callback.
            if (TuyaUtil.checkPvVersion(bean.getPv(), 1.0f)) {
                new FusionServerMsgHandler1_0(parseBuilder).parse(callback);
            } else {
            }
        }
    }
}
