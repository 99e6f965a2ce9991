/*
 * Checks and decodes one server message for pv 1.0 and reports the outcome to a callback. It drops
 * repeats through the builder's response filter, then checks the CRC32 sign. It next gets the data
 * JSON either directly or by AES decryption, rebuilds the envelope around it and passes it on with
 * its protocol number. Errors are reported with codes 12001 to 12004.
 */
package com.tuya.iotfusion.mqtt;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.iotfusion.mqtt.protocol.api.FusionServerMsgParseBuilder;
import com.tuya.iotfusion.mqtt.protocol.api.FusionServerMsgParseCallback;
import com.tuya.iotfusion.mqtt.protocol.bean.ResponseBean;

public class FusionServerMsgHandler1_0 extends FusionServerMsgBase {

    public static final String MSG_PROTOCOL_TAG = "FusionMsgProtocol1_0";
    /**
     * Stored by parse so that the private steps below can report without passing it along; each
     * parse call replaces it.
     */
    public FusionServerMsgParseCallback callback;

    public FusionServerMsgHandler1_0(FusionServerMsgParseBuilder command) {
        super(command);
    }

    @Override
    public void parse(FusionServerMsgParseCallback callback) {
        this.callback = callback;
        processResponse();
    }

    private void reportError(String errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }


    private void processResponse() {
        ResponseBean bean = parseBuilder.getPayloadBean();
        String name = "receiveData " + Thread.currentThread();
        // The filter is optional; when present it decides by topic, t and seq whether this message
        // was already handled, and a repeat is reported as 12003.
        if (parseBuilder.getMqttResponseFilter() != null && parseBuilder.getMqttResponseFilter().isDataUpdated(parseBuilder.getTopic(), bean.getT(), bean.getSeq())) {
            name = "receiveData ddd" + Thread.currentThread();
     
            reportError("12003", "cloud command repeat with t:" + bean.getT());
            return;
        }
        // Verify the CRC32 signature over protocol, data, pv and timestamp
        long calcSign = FusionCryptoUtil.crc32Of(bean.getProtocol() + bean.getData() + bean.getPv() + bean.getT());
        if (calcSign != bean.getSign()) {
            String protocol = "protocol: " + bean.getProtocol();
            String data = "data: " + bean.getData();
            String pv = "pv: " + bean.getPv();
            String t = "t: " + bean.getT();
            reportError("12002", "local: " + calcSign + "| remote: " + bean.getSign());
            return;
        }

        JSONObject resultJson;
        // Set for home topics: data is parsed as plain JSON with no decryption, so no IV or key is
        // needed.
        if (parseBuilder.isTt()) {
            resultJson = JSON.parseObject(bean.getData());
        } else {
            // Device and user topics need both values; they stay empty when the manager could not
            // derive them, e.g. from a short user secret.
            if (TextUtils.isEmpty(parseBuilder.getIv()) || TextUtils.isEmpty(parseBuilder.getKey())) {
                reportError("12001", "iv or key is empty");
                return;
            }
            String resultDecrypt = FusionCryptoUtil.decryptAes(bean.getData(), parseBuilder.getIv(), parseBuilder.getKey());
            resultJson = JSON.parseObject(resultDecrypt);
            // Decryption failures return "", so this check also catches a wrong key or IV, not
            // only malformed JSON.
            if (resultJson == null) {
                reportError("12001", "dealWithDeviceTopic1_1 data parsing failure");
                return;
            }
        }
        // The envelope keeps the received protocol, t, pv and sign but carries the decoded object
        // as data, so the callback never sees ciphertext.
        JSONObject responseJson = new JSONObject();
        responseJson.put("protocol", bean.getProtocol());
        responseJson.put("t", bean.getT());
        responseJson.put("pv", bean.getPv());
        responseJson.put("data", resultJson);
        responseJson.put("sign", bean.getSign());
        dispatchProtocol(responseJson);
    }

    private void dispatchProtocol(JSONObject responseJson) {
        // getInteger converts the stored value, and only a missing entry gives null, reported as
        // 12004.
        Integer protocol = responseJson.getInteger("protocol");
        if (protocol == null) {
            reportError("12004", "protocol is not exist null");
            return;
        }
        notifySuccess(protocol, responseJson);
    }

    private void notifySuccess(int protocol, JSONObject responseJson) {
        callback.onSuccessWithProtocol(protocol, responseJson);
    }
}
