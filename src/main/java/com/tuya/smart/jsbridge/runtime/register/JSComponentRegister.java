/*
 * Builds JS component instances for a HybridContext from the hybrid plugin classes that the
 * platform plugin manager reports. Matching constructors are found once and cached in a static set
 * shared by every context. Each call then creates fresh instances from that cache.
 */
package com.tuya.smart.jsbridge.runtime.register;

import android.app.Application;
import android.util.Log;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class JSComponentRegister {

    /**
     * Filled by the first call that finds at least one usable class. If no class qualifies, it
     * stays empty and the scan repeats on every call.
     */
    public static Set<Constructor<JSComponent>> sConstructorSet = new HashSet<>();

    public List<JSComponent> getJSComponents(HybridContext context) {
        if (sConstructorSet.size() == 0) {
            // Dereferences the current activity, so the host activity must already be recorded
            // before the first scan.
            Application app = context.getCurrentActivity().getApplication();
            Set<Class> plugins = PlatformPluginManager.instance(app).getHybridPlugins();
            if (plugins != null && plugins.size() > 0) {
                Iterator<Class> iterator = plugins.iterator();
                while (iterator.hasNext()) {
                    Class pluginClazz = iterator.next();
                    try {
                        // getConstructor finds only a public constructor taking exactly one
                        // HybridContext. Classes without one are skipped.
                        Constructor<JSComponent> constructor = pluginClazz.getConstructor(HybridContext.class);
                        sConstructorSet.add(constructor);
                        Log.e("fmt", "JSComponent Class=" + pluginClazz.getName());
                    } catch (NoSuchMethodException ignored) {
                        ignored.getMessage();
                    }
                }
            }
        }
        if (sConstructorSet.size() > 0) {
            List<JSComponent> jsComponents = new ArrayList<>();
            Iterator<Constructor<JSComponent>> iterator = sConstructorSet.iterator();
            while (iterator.hasNext()) {
                Constructor<JSComponent> constructor = iterator.next();
                try {
                    // The class type is not checked when caching. An instance that is not a
                    // JSComponent fails the cast here and lands in the catch along with any
                    // constructor failure, so it is left out.
                    JSComponent jsComponent = constructor.newInstance(context);
                    jsComponents.add(jsComponent);
                } catch (Exception ignored) {
                    Log.e("fmt", "JSComponentRegister error=" + ignored.getMessage());
                    ignored.getMessage();
                }
            }
            for (JSComponent jsComponent : jsComponents) {
                Log.e("fmt", "jsComponent name=" + jsComponent.getName());
            }
            // Order follows HashSet iteration and is unspecified. That order decides which
            // component wins when two share a name in the name-keyed manager.
            return jsComponents;
        }

        // An immutable empty list when no constructor is cached.
        return Collections.emptyList();
    }
}
