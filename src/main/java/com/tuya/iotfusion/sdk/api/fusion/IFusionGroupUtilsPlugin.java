/*
 * Factory contract supplying IFusionGroupUtils instances through newFusionGroupUtils.
 */
package com.tuya.iotfusion.sdk.api.fusion;

public interface IFusionGroupUtilsPlugin {
    IFusionGroupUtils newFusionGroupUtils();
}
