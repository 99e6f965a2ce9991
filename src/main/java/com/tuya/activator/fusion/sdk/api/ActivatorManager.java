/*
 * Process-wide registry of IActivatorLogic handlers. getInstance lazily creates one shared
 * instance using double-checked locking on a volatile field, and callers add, remove or clear
 * entries in the list it holds.
 */
package com.tuya.activator.fusion.sdk.api;

import android.text.TextUtils;

import com.tuya.activator.fusion.sdk.api.activator.IActivatorLogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 第三方配网控制类
 */
public class ActivatorManager {
    public static volatile ActivatorManager sInstance = null;
    public List<IActivatorLogic> mActivatorLogicList = new ArrayList<>();

    public static ActivatorManager getInstance() {
        if (sInstance == null) {
            synchronized (ActivatorManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivatorManager();
                }
            }
        }
        return sInstance;
    }

    public void addActivatorLogic(IActivatorLogic activatorLogic) {
        // Rejects a null logic, or a logic whose channel is null or empty, with
        // IllegalArgumentException. The same logic or channel may still be added more than once.
        if (activatorLogic == null || TextUtils.isEmpty(activatorLogic.getChannel())) {
            throw new IllegalArgumentException("activatorLogic is null or the channel in activatorLogic is empty");
        }
        mActivatorLogicList.add(activatorLogic);
    }

    public void clearActivatorLogicCache() {
        mActivatorLogicList.clear();
    }

    /**
     * List.remove drops only the first equal entry, while the channel overload below drops every
     * match.
     */
    public void removeActivatorLogic(IActivatorLogic activatorLogic) {
        mActivatorLogicList.remove(activatorLogic);
    }

    public void removeActivatorLogic(String channel) {
        // Deleting through the iterator avoids ConcurrentModificationException during the loop.
        Iterator<IActivatorLogic> iterator = mActivatorLogicList.iterator();
        while (iterator.hasNext()) {
            IActivatorLogic activatorLogic = iterator.next();
            if (TextUtils.equals(activatorLogic.getChannel(), channel)) {
                iterator.remove();
            }
        }
    }
}
