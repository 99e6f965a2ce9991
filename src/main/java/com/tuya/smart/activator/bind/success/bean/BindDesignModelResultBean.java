/*
 * Holds the reply to the bind request in DeviceListBusiness.devicesBindDesignModel, which names
 * this class as the result type; the public fields also have getters and setters, and both lists
 * stay null until set.
 */
package com.tuya.smart.activator.bind.success.bean;

import java.util.List;

public class BindDesignModelResultBean {

    public int bindResult;
    public String msg;
    public List<String> successList;
    public List<String> failList;

    public int getBindResult() {
        return bindResult;
    }

    public void setBindResult(int bindResult) {
        this.bindResult = bindResult;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<String> successList) {
        this.successList = successList;
    }

    public List<String> getFailList() {
        return failList;
    }

    public void setFailList(List<String> failList) {
        this.failList = failList;
    }
}
