// Stand-in for the cloud SDK's gateway activator (getActivatorInstance().newTuyaGwActivator(); type not named
// by the first commit): sub-device activation through a gateway and the local gateway search.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;

public interface ITuyaGwActivator {
    ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder builder);

    ITuyaGwSearcher newSearcher();
}
