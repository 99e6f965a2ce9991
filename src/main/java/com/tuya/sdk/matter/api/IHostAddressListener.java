package com.tuya.sdk.matter.api;

import com.tuya.smart.sdk.bean.MatterDiscoveryInfo;

/**
 * Told each commissionable Matter device resolved on the local network, or a discovery failure.
 */
public interface IHostAddressListener {
    void onFailure(String type, String message);

    void hostAddress(MatterDiscoveryInfo matterDiscoveryInfo);
}
