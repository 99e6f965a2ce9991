package com.tuya.smart.ipc.recognition.adapter.item;

/**
 * A page of the new faces pager: the scene, the face, when (seconds) and which camera saw it.
 */
public class FaceViewPagerItem {
    private final String scenePath;
    private final String facePath;
    private final int createTime;
    private final String devName;
    private final String id;
    private final Object encryption;

    public FaceViewPagerItem(String scenePath, String facePath, int createTime, String devName, String id, Object encryption) {
        this.scenePath = scenePath;
        this.facePath = facePath;
        this.createTime = createTime;
        this.devName = devName;
        this.id = id;
        this.encryption = encryption;
    }

    public String getId() {
        return id;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getDevName() {
        return devName;
    }
}
