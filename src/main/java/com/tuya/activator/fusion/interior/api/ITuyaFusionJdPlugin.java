/*
 * Service contract whose single method yields an ITuyaFusionJd manager object.
 */
package com.tuya.activator.fusion.interior.api;

import com.tuya.activator.fusion.sdk.api.jd.ITuyaFusionJd;

public interface ITuyaFusionJdPlugin {

    /**
     * 创建京东管理对象
     *
     * @return ITuyaFusionJd
     */
    ITuyaFusionJd newFusionJdInstance();

}
