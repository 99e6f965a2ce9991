package com.tuya.smart.scene.base.bean;

/**
 * A scene of the home as the scene screens show and edit it.
 */
public class SmartSceneBean implements java.io.Serializable {
    public String id;
    public String name;
    public String arrowIconUrl;
    public java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneTask> actions;
    public java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneCondition> conditions;
    public java.util.List<com.tuya.smart.home.sdk.bean.scene.PreCondition> preConditions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArrowIconUrl() {
        return arrowIconUrl;
    }

    public void setArrowIconUrl(String arrowIconUrl) {
        this.arrowIconUrl = arrowIconUrl;
    }

    public java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneTask> getActions() {
        return actions;
    }

    public void setActions(java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneTask> actions) {
        this.actions = actions;
    }

    public java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(java.util.List<com.tuya.smart.home.sdk.bean.scene.SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public java.util.List<com.tuya.smart.home.sdk.bean.scene.PreCondition> getPreConditions() {
        return preConditions;
    }

    public void setPreConditions(java.util.List<com.tuya.smart.home.sdk.bean.scene.PreCondition> preConditions) {
        this.preConditions = preConditions;
    }
}
