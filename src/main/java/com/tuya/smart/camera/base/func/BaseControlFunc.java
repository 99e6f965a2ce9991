/*
 * Base for the control board's buttons. Each subclass fixes an id, a name string resource and a
 * message code through the constructor; the board sets the status, getControlBean takes a snapshot
 * of the three for display, and onOperate turns a tap into an empty handler message with that
 * code.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

/**
 * A control board button that sends its message to the panel when tapped while enabled.
 */
public abstract class BaseControlFunc implements IPanelFunc {

    private final String id;
    private final int nameResId;
    private final int msgClick;
    /**
     * UN_SELECT until the board calls setStatus.
     */
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    protected BaseControlFunc(String id, int nameResId, int msgClick) {
        this.id = id;
        this.nameResId = nameResId;
        this.msgClick = msgClick;
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public ControlFuncBean getControlBean() {
        // A new bean on every call, so a bean already handed out does not follow later setStatus
        // calls.
        return new ControlFuncBean(id, nameResId, status);
    }

    @Override
    public void onOperate(String id, Handler handler) {
        if (status != ControlFuncBean.STATUS.UN_ENABLE) {
            handler.sendEmptyMessage(msgClick);
        }
    }
}
