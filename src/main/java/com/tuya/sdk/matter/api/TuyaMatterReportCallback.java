package com.tuya.sdk.matter.api;

/**
 * What the Matter data-point engine reports: a node's data points (hex node id, JSON), status, errors.
 */
public interface TuyaMatterReportCallback {
    void onStatusReport(String productId, boolean isConnected);

    void onDpReport(String nodeIdHex, String dps);

    void onError(int code, String error);
}
