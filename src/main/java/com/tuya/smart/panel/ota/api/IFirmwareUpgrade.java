package com.tuya.smart.panel.ota.api;

/**
 * A device's firmware upgrade flow as a panel drives it: check on its own, and release.
 */
public interface IFirmwareUpgrade {
    void autoCheck();

    void onDestroy();

    /** Checks for new firmware when the user asks. */
    void upgradeCheck();
}
