// Stand-in for the cloud SDK's com.tuya.smart.android.blemesh.api.MeshLinkageLogicOperator (not in the
// first commit): how a mesh linkage condition compares a data point's value.
package com.tuya.smart.android.blemesh.api;

public enum MeshLinkageLogicOperator {
    EQUAL, GREATER, LESS
}
