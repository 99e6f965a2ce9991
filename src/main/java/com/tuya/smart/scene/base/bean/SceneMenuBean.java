package com.tuya.smart.scene.base.bean;

public class SceneMenuBean {
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
