// Stand-in for the cloud SDK type com.tuya.smart.android.blemesh.api.MeshUpgradeListener (not in the first
// commit): told how a mesh node's firmware upgrade goes.
package com.tuya.smart.android.blemesh.api;

public interface MeshUpgradeListener {
    void onUpgrade(int progress);

    void onSendSuccess();

    void onUpgradeSuccess();

    void onFail(String code, String msg);
}
