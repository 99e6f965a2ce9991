/*
 * Service contract whose single method yields an ITuyaFusionYM manager object.
 */
package com.tuya.activator.fusion.interior.api;

import com.tuya.activator.fusion.sdk.api.ym.ITuyaFusionYM;

public interface ITuyaFusionYMPlugin {

    /**
     * 创建YM管理对象
     *
     * @return ITuyaFusionYM
     */
    ITuyaFusionYM newFusionYMInstance();

}
