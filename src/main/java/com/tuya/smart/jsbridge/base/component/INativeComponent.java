package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

/** A native part of the web container, addressed by an id and asked to do actions by id. */
public interface INativeComponent {
    Object doAction(HybridContext context, int action, Object params);

    int getId();
}
