/*
 * Counts the app's started activities through the activity lifecycle callbacks, starting both mesh
 * clients on the first start and stopping both when the count falls back to zero. Only the started
 * and stopped callbacks act; the other callbacks do nothing.
 */
package com.tuya.smart.bluemesh.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the mesh links up while any of the app's screens is started, and stops them when the last
 * one stops.
 */
public class MeshCrossActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between a start and a stop callback; public, so other code can change
     * it.
     */
    public int mStarted;

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so only the 0 to 1 step starts the clients, e.g.
        // a second activity going from 1 to 2 does nothing.
        if (mStarted++ == 0) {
            MeshClientManager.getInstance().startClient();
            SigMeshClientManager.getInstance().startClient();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps the count from going negative on a stop with no matching start; only
        // the 1 to 0 step stops the clients.
        if (mStarted > 0 && --mStarted == 0) {
            MeshClientManager.getInstance().stopClient();
            SigMeshClientManager.getInstance().stopClient();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
