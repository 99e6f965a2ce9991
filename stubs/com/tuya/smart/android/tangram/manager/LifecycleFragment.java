// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): the headless platform fragment
// (com.tuya.smart.android.tangram.manager.LifecycleFragment) that tells its Lifecycle when its host is destroyed.
package com.tuya.smart.android.tangram.manager;

import android.app.Fragment;

public class LifecycleFragment extends Fragment {
    private final Lifecycle lifecycle = new Lifecycle();
    private boolean destroyed;

    public Lifecycle getLifecycleManager() {
        return lifecycle;
    }

    public boolean isDestroy() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        lifecycle.onDestroy();
    }
}
