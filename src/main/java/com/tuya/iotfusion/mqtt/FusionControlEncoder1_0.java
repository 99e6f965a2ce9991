/*
 * Turns a control command into the bytes of an MQTT publish payload. The command data is
 * serialized to JSON, then AES-encrypted with the message's IV and key. The result is signed with
 * CRC32 and wrapped, with pv, timestamp, protocol and a random seq, in a PublishBean1_0 that is
 * serialized again. The bytes or an error go to the callback, and a null callback receives
 * neither.
 */
package com.tuya.iotfusion.mqtt;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.iotfusion.mqtt.protocol.api.FusionControlParseBuilder;
import com.tuya.iotfusion.mqtt.protocol.api.IFusionControlParseCallback;
import com.tuya.iotfusion.mqtt.protocol.bean.PublishBean1_0;

public class FusionControlEncoder1_0 extends FusionControlMessage {

     public static final String PROTOCOL_TAG = "FusionMqttControl1_0"; 

    public FusionControlEncoder1_0(FusionControlParseBuilder command) {
        super(command);
    }

    @Override
    public void encode(IFusionControlParseCallback controlCallback) {
        // The bean first holds the plain JSON; WriteMapNullValue keeps map entries whose value is
        // null, so they stay in the encrypted text.
        final PublishBean1_0 publishBean = FusionCryptoUtil.createPublishBean(
                timestamp,
                protocolVersion,
                protocol,
                JSON.toJSONString(data, SerializerFeature.WriteMapNullValue));
        String resultData = FusionCryptoUtil.encryptAes(
                publishBean.getData(),
                initVector,
                secretKey);

        // An empty result covers both an empty input, IV or key and any cipher failure, since
        // encryptAes turns exceptions into "".
        if (TextUtils.isEmpty(resultData)) {
            if (controlCallback != null) {
                controlCallback.onError("dp error", "data is empty");
            }
            return;
        }
        // CRC32 signature over protocol, encrypted data, pv and timestamp
        long sign = FusionCryptoUtil.crc32Of(protocol + resultData + protocolVersion + timestamp);

        // The plain JSON is replaced by the Base64 ciphertext, the same string the signature above
        // was computed over.
        publishBean.setData(resultData);
        publishBean.setSign(sign);
        publishBean.setSeq(String.valueOf(generateSeq()));
        byte[] dataBytes = JSON.toJSONBytes(publishBean);

   
        if (dataBytes == null) {
            if (controlCallback != null) {
                controlCallback.onError("dp error", "json dataBytes==null");
            }
            return;
        }
        if (controlCallback != null) {
            controlCallback.onSuccess(dataBytes);
        }
    }

    /**
     * Math.random() is in [0, 1), so the result is always between 100000 and 199999, e.g. 0.25
     * gives 25000 + 100000 = 125000.
     */
    private int generateSeq() {
        int rand = (int) (Math.random() * 100000.0d);
        return rand + 100000;
    }

}
