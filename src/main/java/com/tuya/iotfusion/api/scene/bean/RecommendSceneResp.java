/*
 * Wraps one recommended scene template as received: its id, its name and the full
 * RecommendSceneBean content.
 */
package com.tuya.iotfusion.api.scene.bean;

public class RecommendSceneResp {
    public String name;

    /**
     * Null when no content was set; callers must check it before reading conditions or actions.
     */
    public RecommendSceneBean templateContent;

    public String templateId;

    public String getName() {
        return name;
    }

    public RecommendSceneBean getTemplateContent() {
        return templateContent;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTemplateContent(RecommendSceneBean templateContent) {
        this.templateContent = templateContent;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
