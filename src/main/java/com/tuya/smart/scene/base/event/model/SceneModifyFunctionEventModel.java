/*
 * Event carrying one FunctionListBeanWrapper whose function settings changed. The final field is
 * set once by the constructor.
 */
package com.tuya.smart.scene.base.event.model;

import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;

public class SceneModifyFunctionEventModel {

    public final FunctionListBeanWrapper bean;

    public SceneModifyFunctionEventModel(FunctionListBeanWrapper value) {
        bean = value;
    }

    public FunctionListBeanWrapper getBean() {
        return bean;
    }
}
