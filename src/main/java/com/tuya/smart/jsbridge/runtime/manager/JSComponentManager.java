/*
 * Name-keyed registry of the JS components created for one HybridContext.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

public class JSComponentManager {

    public HybridContext mContext;
    public HashMap<String, JSComponent> mAllComponents = new HashMap<>();

    public JSComponentManager(HybridContext context) {
        mContext = context;

    }

    /**
     * Returns the backing map itself, not a copy. Callers therefore see later registrations, and
     * their own changes reach the registry.
     */
    public Map<String, JSComponent> getAllComponent() {
        return mAllComponents;
    }

    /**
     * A component whose name is already registered replaces the earlier one.
     */
    public void registerJSComponent(JSComponent component) {
        mAllComponents.put(component.getName(), component);
    }
}
