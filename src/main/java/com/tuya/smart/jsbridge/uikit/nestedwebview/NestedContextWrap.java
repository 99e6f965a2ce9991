/*
 * Holder that bundles a pop-up id, arbitrary payload data, the hosting activity and a data bus, so
 * they can be passed together to a nested web view. Fields are set in the constructor and read
 * back through getters. The activity is held as a strong reference.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.app.Activity;

import com.tuya.smart.jsbridge.jscomponent.databus.SimpleDataBus;

public class NestedContextWrap {
    public String mPopId;
    public Activity mActivity;
    public Object mData;
    public SimpleDataBus mSimpleDataBus;

    /**
     * Parameter order differs from field order: data comes second and activity third.
     */
    public NestedContextWrap(String popId, Object data,
                             Activity activity, SimpleDataBus simpleDataBus) {
        mPopId = popId;
        mActivity = activity;
        mSimpleDataBus = simpleDataBus;
        mData = data;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Object getData() {
        return mData;
    }

    public String getPopId() {
        return mPopId;
    }

    public SimpleDataBus getSimpleDataBus() {
        return mSimpleDataBus;
    }
}
