/*
 * Routes configuration changes to callbacks registered under a path and field, and reads single
 * config values through a cached token. One shared instance registers itself as the push target of
 * RemoteWorker when it is built. push then looks up each changed field in two tables. Region
 * callbacks are held strongly and removed when a hidden lifecycle fragment reports destroy. Global
 * callbacks are held through weak references and dropped during push once cleared.
 * queryConfigValue and loadByPath share a ConfigToken that caches the loaded item until it stops
 * being valid.
 */
package com.tuya.smart.android.tangram.manager;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.android.tangram.api.ValueChanged;
import com.tuya.smart.android.tangram.inner.ConfigToken;
import com.tuya.smart.android.tangram.inner.Push;
import com.tuya.smart.android.tangram.local.LocalTangram;
import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigKey;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.model.TuyaJson;
import com.tuya.smart.android.tangram.remote.RemoteWorker;
import com.tuya.smart.android.tangram.utils.Util;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.LauncherApplicationAgent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import unnamed.HostActivity;

public class ConfigManager implements Push {

    public Context mCtx;
    public LauncherApplicationAgent agent;

    public ConfigManager(Context ctx) {
        mCtx = ctx;
        agent = MicroContext.getLauncherApplicationAgent();

        // Hands this instance to RemoteWorker as its Push target, which is how remote changes
        // reach push below.
        RemoteWorker.get(mCtx).setPush(this);
    }

    public volatile static ConfigManager sManager = null;

    /**
     * Double-checked locking on the volatile field builds the instance once; only the first
     * Context passed in is kept as mCtx, and later arguments are ignored.
     */
    public static ConfigManager get(Context ctx) {
        if (sManager == null) {
            synchronized (ConfigManager.class) {
                if (sManager == null) {
                    sManager = new ConfigManager(ctx);
                }
            }
        }
        return sManager;
    }

    /**
     * One shared register whose callbacks go into mGlobalCallbacks.
     */
    public PathRegister mAppPathRegister = new AppPathRegister();

    public PathRegister getPathRegister() {
        return mAppPathRegister;
    }

    /**
     * getChildFragmentManager() is owned by this fragment, so the callback lives as long as this
     * fragment.
     */
    public PathRegister getPathRegister(Fragment fragment) {
        return new SupportFragmentPath(fragment.getChildFragmentManager());
    }

    public PathRegister getPathRegister(android.app.Fragment fragment) {
        return new NativeFragmentPath(fragment.getChildFragmentManager());
    }

    public PathRegister getPathRegister(Activity activity) {
        // A plain Activity goes through the native FragmentManager, while HostActivity below uses
        // the support manager.
        return new NativeFragmentPath(activity.getFragmentManager());
    }

    public PathRegister getPathRegister(HostActivity activity) {
        return new SupportFragmentPath(activity.getSupportFragmentManager());
    }

    /**
     * In both tables the inner map works as a concurrent set: the Boolean stored is always true
     * and is never read.
     */
    public ConcurrentMap<ConfigKey, ConcurrentMap<WeakReference<ValueChanged<?>>, Boolean>> mGlobalCallbacks = new ConcurrentHashMap<>();//app-wide, held weakly
    public ConcurrentMap<ConfigKey, ConcurrentMap<ValueChanged<?>, Boolean>>mRegionCallbacks = new ConcurrentHashMap<>();//temporary, bound to a Fragment / Activity lifecycle


    /**
     * The implementation picked decides which table the callback lands in and how long it stays
     * there.
     */
    public interface PathRegister {
        void registerValueChange(ConfigKey key, ValueChanged<?> valueChanged);
    }

    public abstract class BasePathRegister implements PathRegister {

        /**
         * getLifecycle supplies the object whose destroy event removes the callback; isDestroy
         * blocks registration once the host is already gone.
         */
        public abstract Lifecycle getLifecycle();
        public abstract boolean isDestroy();

        /**
         * Tag under which both fragment paths add and look up the hidden lifecycle fragment.
         */
        public static final String FRAGMENT_TAG = "TY_TANGRAN_FG";

        private BasePathRegister() {}

        /**
         * Only ever runs on the main thread; the isDestroy check keeps a callback from being
         * stored when its removal listener could no longer fire.
         */
        private void runOnMainThread(final ConfigKey key, final ValueChanged<?> valueChanged) {
            if(isDestroy()) {
                return;
            }
            ConcurrentMap<ValueChanged<?>, Boolean> boolMap = mRegionCallbacks.get(key);

            // Get-then-put is not atomic, but every region registration runs on the main thread,
            // so these steps do not interleave.
            if (boolMap == null) {
                boolMap = new ConcurrentHashMap<>();
                mRegionCallbacks.put(key, boolMap);
            }

            boolMap.put(valueChanged, new Boolean(true));

            // Each registration adds its own listener that removes only this callback, leaving the
            // key's map in place even when it becomes empty.
            getLifecycle().addListener(new LifecycleListener() {
                @Override
                public void onDestroy() {
                    ConcurrentMap<ValueChanged<?>, Boolean> boolMap = mRegionCallbacks.get(key);
                    if (boolMap != null) {
                        boolMap.remove(valueChanged);
                    }
                }
            });
        }

        @Override
        public void registerValueChange(final ConfigKey key, final ValueChanged<?> valueChanged) {
            // Off the main thread the work is posted through the agent, so this returns before the
            // callback is stored and early pushes can miss it.
            if (Util.isOnMainThread()) {
                runOnMainThread(key, valueChanged);
            } else {
                agent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnMainThread(key, valueChanged);
                    }
                });
            }
        }
    }

    public class SupportFragmentPath extends BasePathRegister {

        public SupportLifecycleFragment fragment;

        public SupportFragmentPath(androidx.fragment.app.FragmentManager manager) {
            // commitAllowingStateLoss() is asynchronous and does not throw once state is saved; the new fragment is used at
            // once for its lifecycle manager.
            fragment = (SupportLifecycleFragment) manager.findFragmentByTag(FRAGMENT_TAG);
            if(fragment == null) {
                fragment = new SupportLifecycleFragment();
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(fragment, FRAGMENT_TAG);
                ft.commitAllowingStateLoss();
            }
        }

        @Override
        public Lifecycle getLifecycle() {
            return fragment.getLifecycleManager();
        }

        @Override
        public boolean isDestroy() {
            return fragment.isDestroy();
        }
    }

    public class NativeFragmentPath extends BasePathRegister {

        public LifecycleFragment fragment;

        public NativeFragmentPath(FragmentManager manager) {
            // Reuses a lifecycle fragment already found under the tag; otherwise a new one is
            // added without a container.
            fragment = (LifecycleFragment) manager.findFragmentByTag(FRAGMENT_TAG);
            if(fragment == null) {
                fragment = new LifecycleFragment();
                // Like the support path, this commit does not throw after state has been saved.
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            }
        }

        @Override
        public Lifecycle getLifecycle() {
            return fragment.getLifecycleManager();
        }

        @Override
        public boolean isDestroy() {
            return fragment.isDestroy();
        }
    }


    /**
     * Works on any thread with no thread switch; the callback is held only weakly, so the caller
     * must keep its own strong reference or the callback stops firing.
     */
    public class AppPathRegister implements PathRegister {

        private AppPathRegister() {}

        @Override
        public void registerValueChange(ConfigKey key, ValueChanged<?> valueChanged) {
            ConcurrentMap<WeakReference<ValueChanged<?>>, Boolean> boolMap = mGlobalCallbacks.get(key);

            // WeakReference does not override equals, so registering the same callback twice makes
            // two entries and push calls it twice.
            WeakReference<ValueChanged<?>> reference = new WeakReference<ValueChanged<?>>(valueChanged);

            if (boolMap != null) {
                boolMap.put(reference, new Boolean(true));
            } else {
                boolMap = new ConcurrentHashMap<>();
                // putIfAbsent covers another thread creating the key's map first; the reference
                // goes into whichever map ended up stored.
                ConcurrentMap<WeakReference<ValueChanged<?>>, Boolean> previous = mGlobalCallbacks.putIfAbsent(key, boolMap);
                if (previous != null) {
                    previous.put(reference, new Boolean(true));
                } else {
                    boolMap.put(reference, new Boolean(true));
                }
            }
        }
    }

    @Override
    public void push(ChangeType changeType, ConfigPath path, Map<String, Pair<ConfigValue, ConfigValue>> changedItems) {
        for (String field : changedItems.keySet()) {
            Pair<ConfigValue, ConfigValue> pair = changedItems.get(field);
            ConfigKey key = new ConfigKey(path, field);

            ConcurrentMap<ValueChanged<?>, Boolean> boolMap1 = mRegionCallbacks.get(key);
            if (boolMap1 != null) {
                // The ConcurrentHashMap key set is weakly consistent, so callbacks removed or
                // added during delivery may or may not be called, without throwing
                // ConcurrentModificationException.
                Set<ValueChanged<?>> keys = boolMap1.keySet();
                for (ValueChanged<?> valueChanged : keys) {
                    if (valueChanged != null) {
                        valueChanged.callChanged(pair.first, pair.second, changeType);
                    }
                }
            }

            ConcurrentMap<WeakReference<ValueChanged<?>>, Boolean> boolMap = mGlobalCallbacks.get(key);

            if (boolMap != null) {

                // Cleared references are collected and removed after the loop; with three entries
                // where one target was garbage collected, two callbacks fire and one entry is
                // removed.
                List<WeakReference<ValueChanged<?>>> delList = new LinkedList<>();
                Set<WeakReference<ValueChanged<?>>> weakKeys = boolMap.keySet();
                for (WeakReference<ValueChanged<?>> weakKey : weakKeys) {
                    ValueChanged<?> valueChanged = null;
                    if (weakKey != null) {
                        valueChanged = weakKey.get();
                    }
                    if (valueChanged != null) {
                        valueChanged.callChanged(pair.first, pair.second, changeType);
                    } else {
                        if (weakKey != null) {
                            delList.add(weakKey);
                        }
                    }
                }

                if (!delList.isEmpty()) {
                    for (WeakReference<ValueChanged<?>> weakKey : delList) {
                        boolMap.remove(weakKey);
                    }
                }
            }
        }
    }

    /**
     * @param token  caches the loaded data to speed up single value queries
     */
    public ConfigValue queryConfigValue(ConfigToken token, String path, String field) {
        // The token is reloaded from LocalTangram when it is empty or marked invalid, and the
        // result is stored back even when null, so a missing path is looked up again on every
        // call.
        ConfigValue configValue;
        TuyaJson configItem = (TuyaJson) token.getToken();
        if (configItem == null || !configItem.valid) {
            configItem = LocalTangram.get(mCtx).queryByPath(ConfigPath.parse(path));
            token.setToken(configItem);
            if (configItem == null) {
                // With no config item the shared NONE value is returned instead of a value built
                // from null.
                configValue = ConfigValue.NONE;
            } else {
                configValue = new ConfigValue(configItem.getInData(field));
            }
        } else {
            configValue = new ConfigValue(configItem.getInData(field));
        }
        return configValue;
    }

    /**
     * Same cache refresh as queryConfigValue without reading a field, so later queries on this
     * token skip the local lookup while the item stays valid.
     */
    public void loadByPath(ConfigToken token, String path) {
        TuyaJson configItem = (TuyaJson) token.getToken();
        if (configItem == null || !configItem.valid) {
            configItem = LocalTangram.get(mCtx).queryByPath(ConfigPath.parse(path));
            token.setToken(configItem);
        }
    }


}
