/*
 * Event carrying notice tasks together with an add or edit flag. The list reference is final, but
 * the list itself is stored as passed and can still be changed by whoever holds it.
 */
package com.tuya.smart.scene.base.event.model;

import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

public class AddSceneNoticeTaskventModel {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;


    /**
     * The TYPE_ADD default is always replaced by the constructor argument.
     */
    public int type = TYPE_ADD;     // 1:add ; 2:edit
    public final List<SceneDeviceTaskWapperBean> mList;

    public AddSceneNoticeTaskventModel(int type, List<SceneDeviceTaskWapperBean> list) {
        this.type = type;
        mList = list;
    }


    public List<SceneDeviceTaskWapperBean> getTasks() {
        return mList;
    }

    public int getType() {
        return type;
    }

}
