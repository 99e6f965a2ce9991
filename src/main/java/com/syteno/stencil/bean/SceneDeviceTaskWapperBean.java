/*
 * Pairs a task's display row with the SDK SceneTask it shows and an int tempId. All three are
 * public fields that stay null or 0 until set.
 */
package com.syteno.stencil.bean;

public class SceneDeviceTaskWapperBean {
    public SceneDeviceTaskBean deviceTaskBean;
    public int tempId;
    public com.tuya.smart.home.sdk.bean.scene.SceneTask task;

    public SceneDeviceTaskBean getDeviceTaskBean() {
        return deviceTaskBean;
    }

    public void setDeviceTaskBean(SceneDeviceTaskBean deviceTaskBean) {
        this.deviceTaskBean = deviceTaskBean;
    }

    public int getTempId() {
        return tempId;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public com.tuya.smart.home.sdk.bean.scene.SceneTask getTask() {
        return task;
    }

    public void setTask(com.tuya.smart.home.sdk.bean.scene.SceneTask task) {
        this.task = task;
    }
}
