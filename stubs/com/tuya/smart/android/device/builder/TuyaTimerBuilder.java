// Stand-in for the cloud SDK's com.tuya.smart.android.device.builder.TuyaTimerBuilder (not in the first commit):
// a timer to add or update.
package com.tuya.smart.android.device.builder;

import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;

public class TuyaTimerBuilder {
    public final long timerId;
    public final String taskName;
    public final String devId;
    public final TimerDeviceTypeEnum deviceType;
    public final int status;
    public final String loops;
    public final String aliasName;
    public final String actions;
    public final boolean appPush;

    private TuyaTimerBuilder(Builder b) {
        timerId = b.timerId;
        taskName = b.taskName;
        devId = b.devId;
        deviceType = b.deviceType;
        status = b.status;
        loops = b.loops;
        aliasName = b.aliasName;
        actions = b.actions;
        appPush = b.appPush;
    }

    public static class Builder {
        private long timerId;
        private String taskName;
        private String devId;
        private TimerDeviceTypeEnum deviceType = TimerDeviceTypeEnum.DEVICE;
        private int status;
        private String loops;
        private String aliasName;
        private String actions;
        private boolean appPush;

        public Builder timerId(long timerId) {
            this.timerId = timerId;
            return this;
        }

        public Builder taskName(String taskName) {
            this.taskName = taskName;
            return this;
        }

        public Builder devId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder deviceType(TimerDeviceTypeEnum deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder status(int status) {
            this.status = status;
            return this;
        }

        public Builder loops(String loops) {
            this.loops = loops;
            return this;
        }

        public Builder aliasName(String aliasName) {
            this.aliasName = aliasName;
            return this;
        }

        /** {"time": "HH:mm", "dps": {...}} */
        public Builder actions(String actions) {
            this.actions = actions;
            return this;
        }

        public Builder appPush(boolean appPush) {
            this.appPush = appPush;
            return this;
        }

        public TuyaTimerBuilder build() {
            return new TuyaTimerBuilder(this);
        }
    }
}
