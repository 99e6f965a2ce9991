// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.IStorageCache (not in the first commit): an entry of the SDK's cache, keyed and stamped with its response time.
package com.tuya.smart.sdk.api;

public interface IStorageCache {
    Object getKey();

    long getResptime();

    void setResptime(long resptime);
}
