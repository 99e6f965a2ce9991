/*
 * A plugin that hands out the shared ActivatorManager singleton as its IZhActivatorManager. On
 * first use, getInstance creates one shared plugin and registers this class name under the
 * interface name in the ServiceLocator registry, but only if no implementation is found there yet.
 */
package com.selvelio.zhsdk;

import androidx.annotation.Keep;

import com.selvelio.zhsdk.api.IZhActivatorPlugin;
import com.selvelio.zhsdk.manager.IZhActivatorManager;

import unnamed.ActivatorManager;
import unnamed.ServiceLocator;

@Keep
public class ZhActivatorPlugin implements IZhActivatorPlugin {

    public ActivatorManager manager = ActivatorManager.getInstance();
    /**
     * volatile makes sure other threads reading this field outside the lock see a fully
     * constructed plugin.
     */
    public static volatile ZhActivatorPlugin instance;

    /**
     * This is an instance method, so callers need a plugin object first. Registration happens only
     * on the call that creates the instance.
     */
    public IZhActivatorPlugin getInstance() {
        if (null == instance) {
            synchronized (ZhActivatorPlugin.class) {
                if (null == instance) {
                    instance = new ZhActivatorPlugin();
                    // register this plugin once if no implementation is known yet
                    if (ServiceLocator.instance.registry().find(IZhActivatorPlugin.class) == null) {
                        ServiceLocator.instance.registry().register(IZhActivatorPlugin.class.getName(), ZhActivatorPlugin.class.getName());
                    }
                }
            }
        }
        return instance;
    }


    @Override
    public IZhActivatorManager getActivatorManager() {
        return manager;
    }

}
