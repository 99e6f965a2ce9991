/*
 * One data point entry: an untyped id and value, a code and a support flag.
 */
package com.tuya.smart.scene.edit.bean;

public class SceneActionDetailBean {
    public Object dpId;
    public String dpCode;
    public Object dpValue;
    public boolean support;
}
