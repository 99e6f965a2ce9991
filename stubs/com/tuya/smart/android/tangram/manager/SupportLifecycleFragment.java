// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): the headless AndroidX fragment
// (com.tuya.smart.android.tangram.manager.SupportLifecycleFragment) that tells its Lifecycle when its host is destroyed.
package com.tuya.smart.android.tangram.manager;

import androidx.fragment.app.Fragment;

public class SupportLifecycleFragment extends Fragment {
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
