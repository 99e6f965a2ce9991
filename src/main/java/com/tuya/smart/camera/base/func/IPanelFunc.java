package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

/**
 * A button of a camera panel's control board: its id, its state, and what a tap does (a message
 * to the panel's handler).
 */
public interface IPanelFunc {
    String getID();

    void setStatus(ControlFuncBean.STATUS status);

    ControlFuncBean getControlBean();

    void onOperate(String id, Handler handler);
}
