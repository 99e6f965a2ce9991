package com.tuya.smart.scene.condition.bean;

/**
 * Entry parsed from the community face list response: a resident's face id and name.
 */
public class ConditionHomeScenePersonalBean {
    public String faceId;
    public String name;

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
