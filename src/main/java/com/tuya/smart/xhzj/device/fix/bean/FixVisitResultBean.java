/*
 * Holds the outcome of the visit-slot request as plain fields: a success flag, a code and message,
 * and the list of slots.
 */
package com.tuya.smart.xhzj.device.fix.bean;

import java.util.ArrayList;
import java.util.List;

/** The visit slots the cloud offers. */
public class FixVisitResultBean {
    private boolean success;
    private String code;
    private String message;
    /**
     * Typed as ArrayList rather than List, so callers of the setter must pass an ArrayList. The
     * field is null until set.
     */
    private ArrayList<FixVisitTimeBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<FixVisitTimeBean> getData() {
        return data;
    }

    public void setData(ArrayList<FixVisitTimeBean> data) {
        this.data = data;
    }
}
