package com.tuya.smart.sdk.bean;

/**
 * The fabric opened for a home: its fabric id, this app's node id on it and the home id (gid).
 */
public class OpenFabricInfo {
    public long fabricId;
    public long nodeId;
    public long gid;
}
