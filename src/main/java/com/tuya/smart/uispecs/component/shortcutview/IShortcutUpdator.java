package com.tuya.smart.uispecs.component.shortcutview;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

/** A shortcut page that shows a device's new value when it reports one. */
public interface IShortcutUpdator {
    void setData(Object obj, IDpParseBean dpParseBean);
}
