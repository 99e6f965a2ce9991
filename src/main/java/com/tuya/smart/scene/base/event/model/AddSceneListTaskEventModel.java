/*
 * Event carrying a batch of device tasks and whether they belong to a manual or smart scene. The
 * list is stored as passed, so changes made later to that list show through getList.
 */
package com.tuya.smart.scene.base.event.model;

import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

public class AddSceneListTaskEventModel {
    public static final int TYPE_MANUAL = 1;
    public static final int TYPE_SMART = 2;

    public int type;
    public List<SceneDeviceTaskWapperBean> list;

    /**
     * Takes the list before the type. The type is not checked against TYPE_MANUAL or TYPE_SMART.
     */
    public AddSceneListTaskEventModel(List<SceneDeviceTaskWapperBean> list, int type) {
        this.list = list;
        this.type = type;
    }

    public List<SceneDeviceTaskWapperBean> getList() {
        return list;
    }

    public void setList(List<SceneDeviceTaskWapperBean> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
