package com.tuya.smart.personal.ui.base.event;

/** Event: ask the cloud again which red dots the personal page shows. */
public class PersonalRefreshRedDotModel {
}
