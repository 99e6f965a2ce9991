package com.tuya.smart.personal.ui.base.event;

/** Event: rebuild the personal page's menu. */
public class PersonalUpdateMenuListEventModel {
}
