/*
 * Registry of native components for one HybridContext, keyed by integer id. It routes each action
 * call to the matching component and passes along the owning context.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;

public class NativeComponentManager {

    public HybridContext mContext;
    public HashMap<Integer, INativeComponent> mComponents = new HashMap<>();

    public NativeComponentManager(HybridContext context) {
        mContext = context;

    }

    /**
     * Returns null when no component has this id. A caller cannot tell that apart from a component
     * that itself returns null.
     */
    public Object doAction(int componentId, int action, Object param) {
        INativeComponent instance = getComponent(componentId);
        if (instance != null) {
            return instance.doAction(mContext, action, param);
        }
        return null;
    }

    public INativeComponent getComponent(int componentId) {
        return mComponents.get(componentId);
    }

    /**
     * The id is boxed to an Integer key. A second component with the same id replaces the first.
     */
    public void registryComponent(INativeComponent component) {
        mComponents.put(component.getId(), component);
    }
}
