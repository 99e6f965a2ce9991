package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

import java.util.List;

/**
 * The doorbell panel's control board: its buttons and their states, a tap on one.
 */
public interface IControlBoardModel {
    String getDevId();

    List<ControlFuncBean> getPreviewFuncList();

    void onFuncClick(String id);

    boolean isTalking();

    boolean isRecording();

    void onDestroy();
}
