/*
 * Immutable event payload that pairs a local id with a node id, both set by the constructor and
 * read through getters.
 */
package com.tuya.smart.android.blemesh.event;

public class BlueMeshQueryGroupDevEventModel {

    public final String mLocalId;
    public final String mNodeId;

    public BlueMeshQueryGroupDevEventModel(String localId, String nodeId) {
        this.mNodeId = nodeId;
        this.mLocalId = localId;
    }

    public String getLocalId() {
        return mLocalId;
    }

    public String getNodeId() {
        return mNodeId;
    }
}
