/*
 * Holds a single first-show flag for the container. One action reads the flag, another turns it
 * off, and every other action returns null. The flag starts true, and nothing in this class sets
 * it back.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class LifecycleStatusNativeComponent implements INativeComponent {

    public boolean mIsFirstShow = true;

    @Override
    public Object doAction(HybridContext context, int action, Object params) {
        if (action == R.id.lifecycle_status_is_first_show_action) {
            return mIsFirstShow;
        } else if (action == R.id.lifecycle_status_first_show_off_action) {
            mIsFirstShow = false;
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.lifecycle_status_component;
    }
}
