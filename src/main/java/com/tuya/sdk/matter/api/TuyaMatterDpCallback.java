package com.tuya.sdk.matter.api;

/**
 * Told the data points a Matter device reports, its reachability and engine errors.
 */
public interface TuyaMatterDpCallback {
    void onReport(String matterId, String data);

    void onError(int code, String error);

    void onStatusReport(String matterId, boolean online);
}
