package com.tuya.smart.ipc.panel.api;

import java.util.List;

/**
 * What the camera cloud service tells its listeners: a camera's cloud storage state and its time ranges.
 */
public interface CameraCloudServiceListener {
    void onGetCloudStorageStateSuc(int state);

    void onGetCloudStorageStateFailed(int stateCode, String errorMsg);

    void onGetTimeRange(int code, List<TimeBean> timeBeans);
}
