package com.tuya.smart.scene.base.bean;

/**
 * A device function offered as a scene action, with the value chosen.
 */
public class FunctionListBeanWrapper extends com.syteno.stencil.bean.ActionBeanWrapper {
}
