/*
 * Plain mutable record that ties a scene id and type to a local id, a single node id or a list of
 * node ids, and a dps string. Every field is public and is also exposed through matching getters
 * and setters, none of which check their input.
 */
package com.tuya.smart.android.blemesh.bean;

import java.util.List;

public class DevSceneDataBean {
    public int sceneId;

    public String localId;

    public String nodeId;

    /**
     * Stored apart from nodeId, so setting one leaves the other unchanged.
     */
    public List<String> nodeIdList;

    public int type;

    public String dps;

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public List<String> getNodeIdList() {
        return nodeIdList;
    }

    public void setNodeIdList(List<String> nodeIdList) {
        this.nodeIdList = nodeIdList;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
