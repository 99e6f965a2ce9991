/*
 * Plain data holder for one action of a recommended scene template. Its public fields are mirrored
 * by getters and setters, with no validation or logic.
 */
package com.tuya.iotfusion.api.scene.bean;

import java.util.List;
import java.util.Map;

/**
 * It is not Serializable and defines no equals, unlike FusionSceneCondition, so two actions with
 * the same field values still compare unequal.
 */
public class RecommendSceneAction {
    public String entityName;
    public String actionDisplay;
    /**
     * Display text grouped by key, each key mapping to a list of strings; it sits beside the
     * single-string actionDisplay.
     */
    public Map<String, List<String>> actionDisplayNew;
    /**
     * device - 设备
     * gateway - 网关
     * present - 预置条件
     * mesh - WIFI mesh 网络
     * mesh_zigbee - zigbee mesh 网络
     */
    public String actionExecutor;
    /**
     * Both property maps are untyped, so readers must check and cast each value themselves. A
     * missing key yields null.
     */
    public Map<String, Object> executorProperty;
    public Map<String, Object> extraProperty;
    public String icon;

    public String suitProduct;

    public String getEntityName() {
        return entityName;
    }


    public String getActionDisplay() {
        return actionDisplay;
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return actionDisplayNew;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public Map<String, Object> getExtraProperty() {
        return extraProperty;
    }

    public String getIcon() {
        return icon;
    }

    public String getSuitProduct() {
        return suitProduct;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setActionDisplay(String actionDisplay) {
        this.actionDisplay = actionDisplay;
    }

    public void setActionDisplayNew(Map<String, List<String>> actionDisplayNew) {
        this.actionDisplayNew = actionDisplayNew;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }

    public void setExtraProperty(Map<String, Object> extraProperty) {
        this.extraProperty = extraProperty;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSuitProduct(String suitProduct) {
        this.suitProduct = suitProduct;
    }
}
