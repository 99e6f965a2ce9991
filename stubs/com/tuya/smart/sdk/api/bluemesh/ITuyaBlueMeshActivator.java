// Stand-in for the cloud SDK type com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator (not in the first commit).
package com.tuya.smart.sdk.api.bluemesh;

public interface ITuyaBlueMeshActivator {
    void startActivator();

    void stopActivator();
}
