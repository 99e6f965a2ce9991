/*
 * Holds a uuid, a size and a timeout for a Wi-Fi query. Instances come only from Builder, whose
 * build checks the values and then copies them into a new object.
 */
package com.tuya.smart.android.ble.bean;

import android.text.TextUtils;

public class QueryWifiSetting {
    public int size;
    //超时时间
    public long timeout;
    public String uuid;

    public int getSize() {
        return size;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getUuid() {
        return uuid;
    }

    private QueryWifiSetting(Builder builder) {
        uuid = builder.uuid;
        size = builder.size;
        timeout = builder.timeout;
    }

    public static class Builder {
        /**
         * Defaults are kept unless setSize or setTimeout is called, and both must stay above zero
         * for build to succeed.
         */
        public int size = 10;
        public long timeout = 5000;
        public String uuid;

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public QueryWifiSetting build() {
            // Rejects a null or empty uuid and any size or timeout of zero or below. For example,
            // setTimeout(0) makes build throw IllegalArgumentException even when the uuid is
            // valid.
            if(TextUtils.isEmpty(uuid) || size<=0 || timeout<=0){
                throw new IllegalArgumentException("params error");
            }
            return new QueryWifiSetting(this);
        }
    }
}
