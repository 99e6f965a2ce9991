package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

/** A component the page calls through prompt(): the method name and its query string. */
public abstract class FossilJSComponent extends JSComponent {

    public FossilJSComponent(HybridContext context) {
        super(context);
    }

    public abstract void execute(String methodName, String params);

    @Override
    public boolean isFossil() {
        return true;
    }
}
