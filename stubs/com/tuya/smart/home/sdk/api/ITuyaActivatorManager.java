// Stand-in for the cloud SDK's activator entry (TuyaHomeSdk.getActivatorInstance(); its type is not named by
// the first commit): hands out the activators for each pairing mode, served by standin.devices.Radio.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;

import java.util.List;

public interface ITuyaActivatorManager {
    ITuyaActivator newActivator(ActivatorBuilder builder);

    ITuyaActivator newMultiActivator(ActivatorBuilder builder);

    ITuyaActivator newEZWifiConfigDevActivator(ActivatorBuilder builder);

    ITuyaActivator newQRCodeDevActivator(TuyaQRCodeActivatorBuilder builder);

    ITuyaActivator newGwActivator(TuyaGwActivatorBuilder builder);

    ITuyaActivator newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder builder);

    ITuyaActivator newGatewayRouterDevActivator(TuyaAutoConfigActivatorBuilder builder);

    ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder);

    ITuyaGwActivator newTuyaGwActivator();

    ITuyaLightningActivator newLightningActivator();

    List<String> getSupportLightningActiveDevices(long homeId);

    void getActivatorToken(long homeId, ITuyaActivatorGetToken callback);
}
