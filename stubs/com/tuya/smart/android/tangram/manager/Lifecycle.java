// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): the destroy notifier of a headless
// lifecycle fragment (com.tuya.smart.android.tangram.manager.Lifecycle).
package com.tuya.smart.android.tangram.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Lifecycle {
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    void onDestroy() {
        for (LifecycleListener listener : listeners) {
            listener.onDestroy();
        }
        listeners.clear();
    }
}
