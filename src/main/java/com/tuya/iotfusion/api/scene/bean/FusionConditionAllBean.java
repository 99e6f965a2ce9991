/*
 * Holds the condition entries of one response split into two lists, devConds and envConds, each of
 * FusionConditionRespBean, with nothing beyond getters and setters.
 */
package com.tuya.iotfusion.api.scene.bean;

import java.io.Serializable;
import java.util.List;

public class FusionConditionAllBean implements Serializable {
    public List<FusionConditionRespBean> devConds;
    public List<FusionConditionRespBean> envConds;

    public List<FusionConditionRespBean> getDevConds() {
        return this.devConds;
    }

    public List<FusionConditionRespBean> getEnvConds() {
        return this.envConds;
    }

    public void setDevConds(List<FusionConditionRespBean> devConds) {
        this.devConds = devConds;
    }

    public void setEnvConds(List<FusionConditionRespBean> envConds) {
        this.envConds = envConds;
    }
}
