package com.tuya.smart.uispec.list.bean;

/**
 * An item of a settings-style list; a delegate shows the items it recognizes.
 */
public interface IUIItemBean {
}
