package com.tuya.smart.activator.core.api.listener;

/**
 * A mesh activation also says when the whole batch is done.
 */
public interface ITyMeshDeviceActiveListener extends ITyDeviceActiveListener {
    void onFinish();
}
