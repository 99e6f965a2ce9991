package com.tuya.smart.personalsdk.callback;

import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;

/** Result of an app version check. */
public interface IUpdateCallBack {
    void onResult(UpdateDOWrapper updateDOWrapper);
}
