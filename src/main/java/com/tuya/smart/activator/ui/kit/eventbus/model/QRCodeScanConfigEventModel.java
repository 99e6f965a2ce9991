package com.tuya.smart.activator.ui.kit.eventbus.model;

/**
 * Event: the uuid a scanned QR code gave, for the flow that waits for it.
 */
public class QRCodeScanConfigEventModel {
    private final String result;

    public QRCodeScanConfigEventModel(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
