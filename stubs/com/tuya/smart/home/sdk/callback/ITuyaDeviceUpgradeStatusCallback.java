// Stand-in for the cloud SDK type com.tuya.smart.home.sdk.callback.ITuyaDeviceUpgradeStatusCallback (not in the first commit).
package com.tuya.smart.home.sdk.callback;

public interface ITuyaDeviceUpgradeStatusCallback {
    void onDeviceUpgradeStatus(String devId, int status);

    enum UpgradeStatusEnum {
        NONE(0), READY(1), UPDATING(2), SUCCESS(3), FAILURE(4);

        private final int type;

        UpgradeStatusEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
