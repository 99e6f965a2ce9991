/*
 * Plain data holder for an OTA log entry: a type string plus a nested value pairing a device ID
 * with a step, with constants for the Wi-Fi OTA type and the start, success and failure steps.
 */
package com.tuya.smart.panel.firmware.constant;

public class OtaLog {
    public static final String WIFI_OTA_TYPE = "wifi_firmware_update";
    public static final String START_OTA = "start_update";
    public static final String SUCCESS_OTA = "update_success";
    public static final String FAIL_OTA = "update_failure";

    public String type;
    public OtaValue value;

    public String getType() {
        return type;
    }

    public OtaValue getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(OtaValue value) {
        this.value = value;
    }



    /**
     * Pairs the device being updated with the step it reached; both fields are public and also
     * settable.
     */
    public static class OtaValue {
        public String devId;
        public String step;

        public OtaValue(String devId, String step) {
            this.devId = devId;
            this.step = step;
        }

        public String getDevId() {
            return devId;
        }

        public String getStep() {
            return step;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setStep(String step) {
            this.step = step;
        }
    }
}
