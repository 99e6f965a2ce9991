package com.tuya.smart.scene.base.utils;

public class NetUtils {
}
