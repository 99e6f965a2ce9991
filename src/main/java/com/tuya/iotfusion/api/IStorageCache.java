/*
 * Cache entry contract exposing a key and a mutable long response time.
 */
package com.tuya.iotfusion.api;

public interface IStorageCache {

    long getResptime();

    void setResptime(long resptime);

    Object getKey();

}
