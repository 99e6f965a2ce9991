// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): what ConfigManager is told when
// the screen a callback is bound to goes away (com.tuya.smart.android.tangram.manager.LifecycleListener).
package com.tuya.smart.android.tangram.manager;

public interface LifecycleListener {
    void onDestroy();
}
