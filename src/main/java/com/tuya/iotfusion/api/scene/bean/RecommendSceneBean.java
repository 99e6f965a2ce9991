/*
 * Carries one recommended scene template: its look (display colour, background, cover icon), name
 * and type. It also holds lists of conditions, preconditions and actions built from the sibling
 * Recommend classes. It is a fastjson-bound data holder with no logic.
 */
package com.tuya.iotfusion.api.scene.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * When the payload has no matchType, conditionMatchType keeps the int default 0, which the field's
 * comment defines as AND.
 */
public class RecommendSceneBean {
    public String sceneId;
    public String displayColor;
    public String background;
    public String coverIcon;
    public String name;
    public int sceneType;
    /**
     * Customize the scene: When all or any conditions are met, the scene is triggered
     * 0-AND 1-OR
     */
    @JSONField(name = "matchType")
    public int conditionMatchType;

    /**
     * Each list stays null when absent from the input; nothing here substitutes an empty list.
     */
    public List<RecommendSceneCondition> conditions;
    /**
     * The lowercase JSON key "preconditions" is bound to the camel-case field by this annotation.
     * Changing the name attribute changes which key fastjson reads and writes.
     */
    @JSONField(name = "preconditions")
    public List<RecommendScenePreCondition> preConditions;
    public List<RecommendSceneAction> actions;

    public List<RecommendSceneAction> getActions() {
        return actions;
    }

    public String getBackground() {
        return background;
    }

    public int getConditionMatchType() {
        return conditionMatchType;
    }

    public List<RecommendSceneCondition> getConditions() {
        return conditions;
    }

    public String getCoverIcon() {
        return coverIcon;
    }

    public String getDisplayColor() {
        return displayColor;
    }

    public String getName() {
        return name;
    }

    public List<RecommendScenePreCondition> getPreConditions() {
        return preConditions;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setActions(List<RecommendSceneAction> actions) {
        this.actions = actions;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setConditionMatchType(int conditionMatchType) {
        this.conditionMatchType = conditionMatchType;
    }

    public void setConditions(List<RecommendSceneCondition> conditions) {
        this.conditions = conditions;
    }

    public void setCoverIcon(String coverIcon) {
        this.coverIcon = coverIcon;
    }

    public void setDisplayColor(String displayColor) {
        this.displayColor = displayColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreConditions(List<RecommendScenePreCondition> preConditions) {
        this.preConditions = preConditions;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }
}
