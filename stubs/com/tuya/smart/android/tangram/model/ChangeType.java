// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): how a configuration item changed
// (com.tuya.smart.android.tangram.model.ChangeType).
package com.tuya.smart.android.tangram.model;

public enum ChangeType {
    ADD, UPDATE, REMOVE
}
