/*
 * Asks the device for up to count nearby Wi-Fi networks and reports the list or an error once
 * through an ActionResponse. sendRequest encodes {"cnt":count} behind a four-byte prefix, sends it
 * on request id 32798 and starts a timeout. onDataReceived then parses the JSON reply for command
 * 3 and finishes the instruction, while handleError reports failures unless state is 2. A reply
 * arriving while the instruction is not running is swallowed.
 */
package com.tuya.sdk.ble.core.protocol.request;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.bluetooth.BaseInstruction;
import com.tuya.sdk.bluetooth.ByteUtils;
import com.tuya.sdk.bluetooth.RequestCallback;
import com.tuya.smart.android.ble.api.WiFiInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FetchWiFiListInstruction extends BaseInstruction {

    public static final String LOG_TAG = "tyble_FetchWiFiList";
    public static final int CMD_WIFI_LIST = 0x03;
    public ActionResponse<List<WiFiInfo>> callback;
    public int count;
    /**
     * 超时时间
     */
    public long timeoutMs;

    public FetchWiFiListInstruction(int count, long timeoutMs, ActionResponse<List<WiFiInfo>> callback) {
        this.count = count;
        // Enforces a 3000 ms minimum: 1000 becomes 3000, while 5000 is kept.
        this.timeoutMs = Math.max(timeoutMs, 3000);
        this.callback = callback;
    }

    @Override
    public int getProtocolId() {
        return 32799;
    }

    @Override
    public int getCommandType() {
        return CMD_WIFI_LIST;
    }

    @Override
    public int getRequestId() {
        return 32798;
    }

    @Override
    public boolean onDataReceived(int cmd, byte[] data) {
        // Returning true after completion consumes late frames so they do not reach the callback
        // twice.
        if (!isRunning()) {
            return true;
        }
        if (cmd == CMD_WIFI_LIST) {
            String dataStr = new String(data);
            WiFiList wiFiList = JSON.parseObject(dataStr, WiFiList.class);
            if (callback != null) {
                // A missing or unparsable list is reported as an empty list rather than as an
                // error.
                List<WiFiInfo> wiFiInfos = Collections.emptyList();
                if (wiFiList != null && wiFiList.getWifi_list() != null) {
                    wiFiInfos = wiFiList.getWifi_list();
                }
                callback.onSuccess(wiFiInfos);
            }
            // Finishing right after the callback makes this a one-shot request; later frames hit
            // the isRunning check.
            finish();
            return true;
        }
        // Other command types are left for other receivers.
        return false;
    }

    @Override
    public void handleError(int errorCode, String errorMsg) {
        // When state equals 2, the error is dropped without calling back or finishing again.
        if (state == 2) {
            return;
        }
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
        finish();
    }

    @Override
    public void sendRequest() {
        Map<String, Object> request = new HashMap<>();
        request.put("cnt", count);
        byte[] cntData = ByteUtils.stringToBytes(JSON.toJSONString(request));
        // The last prefix byte, 3, equals CMD_WIFI_LIST; with count 10 the payload is these four
        // bytes followed by the bytes of {"cnt":10}.
        byte[] protocol = new byte[]{0, 0, 0, 3};
        byte[] payload = ByteUtils.concat(protocol, cntData);
        sendData(getRequestId(), payload, 2, new RequestCallback("FetchWiFiList"));
        // The timeout starts only after the send is issued, using the clamped value from the
        // constructor.
        startTimeout(this.timeoutMs);
    }

    @Keep
    public static class WiFiList {
        public List<WiFiInfo> wifi_list;

        public void setWifi_list(List<WiFiInfo> wifi_list) {
            this.wifi_list = wifi_list;
        }

        public List<WiFiInfo> getWifi_list() {
            return wifi_list;
        }
    }
}
