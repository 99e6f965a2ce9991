package com.tuya.sdk.matter.api;

import com.tuya.smart.sdk.bean.MatterDiscoveryInfo;

/**
 * Told the commissionable Matter device with the wanted discriminator found on the local network.
 */
public interface IMatterNsdDiscoverListener {
    void matterDnsDiscover(MatterDiscoveryInfo info);

    void onError(String errorCode, String errorMessage);
}
