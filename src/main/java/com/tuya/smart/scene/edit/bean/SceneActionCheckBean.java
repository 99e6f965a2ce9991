/*
 * Device id plus its data point entries, used by the scene action check request.
 */
package com.tuya.smart.scene.edit.bean;

import java.util.ArrayList;

public class SceneActionCheckBean {
    public String devId;
    public ArrayList<SceneActionDetailBean> deviceFunctionDpRelationBOList = new ArrayList<>();


}
