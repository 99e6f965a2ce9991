/*
 * Holds a map from service interfaces to implementations, which optional login plugins fill at
 * class load. The static block instantiates each class named in providers through its no-argument
 * constructor and casts it to HolderPlugin. It then calls configure(), which can call
 * registerService to put entries in the map. service() later reads the map by interface. A
 * provider that is absent or fails is printed and skipped, so its interface simply has no entry.
 */
package com.tuya.smart.socialloginmanager;

import java.util.HashMap;

/**
 * 第三方登录模块插件管理类(通过反射加载)
 */
public class SocialLoginPluginManager {

    /**
     * Fully qualified plugin class names, loaded in this order; each must extend HolderPlugin and
     * have an accessible no-argument constructor.
     */
    public static String[] providers = {
            "com.tuya.smart.twitterlogin.TwitterPlugin",
            "com.tuya.smart.facebook_login.FacebookPlugin",
            "com.tuya.smart.social.qqlogin.QQLoginPlugin",
            "com.tuya.social.amazon.AmazonPlugin"
    };

    /**
     * Must be declared before the static block below, because Java runs static initializers in
     * text order and loadRouter writes into this map.
     */
    public final static HashMap<Class, Object> classObjectHashMap = new HashMap(providers.length);

    static
    {
        loadRouter();
    }

    public static void loadRouter() {
        for (String provider : providers) {
            try {
                // A provider not on the classpath throws ClassNotFoundException here, and the loop
                // moves on to the next name.
                Class<?> providerClass = Class.forName(provider);
                Object obj = providerClass.newInstance();
                // A class that does not extend HolderPlugin throws ClassCastException, which the
                // final catch handles.
                HolderPlugin pluginService = (HolderPlugin) obj;

                pluginService.configure();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Base type for providers; configure() is their single hook and is called exactly once per
     * loadRouter pass.
     */
    public abstract static class HolderPlugin {
        public abstract void configure();


        /**
         * A later registration for the same interface replaces the earlier one, because
         * HashMap.put overwrites.
         */
        public static void registerService(Class sClass,Object serviceImpl)
        {
            classObjectHashMap.put(sClass,serviceImpl);
        }
    }

    /**
     * Query a service by interface
     *
     * @param clazz interface
     * @return service
     */
    @SuppressWarnings("unchecked")
    public static <T> T service(Class<T> clazz) {
        // Returns null for any interface that no plugin registered.
        return (T) classObjectHashMap.get(clazz);
    }
}
