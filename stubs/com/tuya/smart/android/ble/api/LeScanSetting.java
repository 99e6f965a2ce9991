// Stand-in for the cloud SDK's com.tuya.smart.android.ble.api.LeScanSetting (not in the first commit): what a
// bluetooth scan looks for (scan types) and for how long.
package com.tuya.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

public class LeScanSetting {
    private final List<ScanType> scanTypes;
    private final long timeout;
    private final boolean repeatFilter;

    private LeScanSetting(Builder builder) {
        scanTypes = new ArrayList<>(builder.scanTypes);
        timeout = builder.timeout;
        repeatFilter = builder.repeatFilter;
    }

    public List<ScanType> getScanTypes() {
        return scanTypes;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isRepeatFilter() {
        return repeatFilter;
    }

    public static class Builder {
        private final List<ScanType> scanTypes = new ArrayList<>();
        private long timeout;
        private boolean repeatFilter;

        public Builder setRepeatFilter(boolean repeatFilter) {
            this.repeatFilter = repeatFilter;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder addScanType(ScanType type) {
            scanTypes.add(type);
            return this;
        }

        public LeScanSetting build() {
            return new LeScanSetting(this);
        }
    }
}
