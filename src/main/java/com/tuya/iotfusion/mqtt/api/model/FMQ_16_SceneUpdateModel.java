package com.tuya.iotfusion.mqtt.api.model;

/**
 * Protocol 16: a scene (rule) was changed. ruleName and type may be null.
 */
public class FMQ_16_SceneUpdateModel {

    public String ruleId;
    public String ruleName;
    public String type;

    public FMQ_16_SceneUpdateModel(String ruleId, String ruleName, String type) {
        this.ruleId = ruleId;
        this.ruleName = ruleName;
        this.type = type;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getType() {
        return type;
    }
}
