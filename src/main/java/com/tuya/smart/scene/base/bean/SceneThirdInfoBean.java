package com.tuya.smart.scene.base.bean;

public class SceneThirdInfoBean {
}
