/*
 * Converts a FusionHomeBean into the SDK HomeBean; only this one direction is declared.
 */
package com.tuya.iotfusion.sdk.api.fusion;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;

public interface IFusionHomeUtils {

    HomeBean transferHomeBeanFusionToTuya(FusionHomeBean fusionHomeBean);

}
