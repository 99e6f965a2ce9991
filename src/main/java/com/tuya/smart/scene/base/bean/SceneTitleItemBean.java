package com.tuya.smart.scene.base.bean;

/**
 * A section title of a scene list ("tap-to-run", "automations").
 */
public class SceneTitleItemBean implements ISceneUIItem {
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
