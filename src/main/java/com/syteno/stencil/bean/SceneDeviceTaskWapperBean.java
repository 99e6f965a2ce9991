package com.syteno.stencil.bean;

public class SceneDeviceTaskWapperBean {
}
