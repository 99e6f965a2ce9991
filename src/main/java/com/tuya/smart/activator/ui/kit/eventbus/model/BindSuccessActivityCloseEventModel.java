package com.tuya.smart.activator.ui.kit.eventbus.model;

/**
 * 通知关闭成功页面事件
 */
public class BindSuccessActivityCloseEventModel {
}
